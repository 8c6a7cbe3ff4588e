package com.tellaza.aiot.ui.device.list;

import android.widget.ImageView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;

import d.b.a.c.a.a_2;
import d.b.a.c.a.c_2;

import java.util.List;

/**
 * Device picker rows with a single selection marker.
 */
public class DeviceListAdapter extends a_2<DeviceInfoBean, c_2> {

    /**
     * Starts at 0, so the first row is marked before any tap.
     */
    private int selectedPosition = 0;

    public DeviceListAdapter(List<DeviceInfoBean> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    protected void convert(c_2 helper, DeviceInfoBean item) {
        ImageLoader.loadImage((ImageView) helper.c(R.id.icon), item.getIcon());
        helper.a(R.id.user_id, item.getUid());
        helper.a(R.id.device_name, item.getDevName());
        helper.c(R.id.selected_img, selectedPosition== helper.f() ?
                R.drawable.invite_selected : R.drawable.invite_unselected);
    }

    /**
     * Rebinds all rows so the previously marked one is redrawn unselected. Any int is accepted,
     * and a value matching no row leaves none marked.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
