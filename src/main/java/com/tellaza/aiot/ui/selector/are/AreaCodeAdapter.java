/*
 * Binds each AreaCodeBean to one item_are_code_list row and shows the item's getNameAndCode text
 * in the tv_item_area_code view.
 */
package com.tellaza.aiot.ui.selector.are;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AreaCodeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AreaCodeAdapter extends BaseQuickAdapter<AreaCodeBean, BaseViewHolder> {
    public AreaCodeAdapter(List<AreaCodeBean> data) {
        // The passed list is the adapter's data source, so rows follow changes made to it.
        super(R.layout.item_are_code_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaCodeBean item) {
        helper.setText(R.id.tv_item_area_code, item.getNameAndCode());

    }

}
