package com.tellaza.aiot.ui.device.supportsensor;

import android.widget.ImageView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;

import d.b.a.c.a.a_2;
import d.b.a.c.a.c_2;

import java.util.List;

/**
 * Single-choice list of sensor devices. Position 0 starts selected, so the first row is
 * preselected.
 */
public class SupportSensorAdapter extends a_2<DeviceInfoBean, c_2> {

    private int selectedPosition = 0;

    public SupportSensorAdapter(List<DeviceInfoBean> data) {
        super(R.layout.list_item_support_sensor, data);
    }

    @Override
    protected void convert(c_2 helper, DeviceInfoBean item) {
        ImageLoader.loadIcon((ImageView) helper.c(R.id.iconImg), item.getIcon());
        helper.a(R.id.uidText, item.getUid());
        helper.a(R.id.nameText, item.getDevName());
        helper.c(R.id.checkbox, selectedPosition == helper.f() ?
                R.drawable.ic_check_selected : R.drawable.ic_check_unselected);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The whole list is redrawn so the previously checked row also switches back to
        // unselected.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
