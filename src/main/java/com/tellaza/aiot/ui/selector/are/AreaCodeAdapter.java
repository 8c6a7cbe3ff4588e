package com.tellaza.aiot.ui.selector.are;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AreaCodeBean;

import d.b.a.c.a.a_2;
import d.b.a.c.a.c_2;

import java.util.List;

/**
 * Each row shows only the combined name-and-code text of its bean.
 */
public class AreaCodeAdapter extends a_2<AreaCodeBean, c_2> {
    public AreaCodeAdapter(List<AreaCodeBean> data) {
        super(R.layout.item_are_code_list, data);
    }

    @Override
    protected void convert(c_2 helper, AreaCodeBean item) {
        helper.a(R.id.tv_item_area_code, item.getNameAndCode());
    }

}
