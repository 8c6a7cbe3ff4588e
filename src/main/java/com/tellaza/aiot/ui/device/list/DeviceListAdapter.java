/*
 * Binds each stored device to a row showing its icon, uid and name. It marks a row as selected
 * when the row's layout position equals selectedPosition.
 */
package com.tellaza.aiot.ui.device.list;

import android.widget.ImageView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DeviceInfoBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    private int selectedPosition = 0;

    public DeviceListAdapter(List<DeviceInfoBean> data) {
        super(R.layout.item_device_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        ImageLoader.loadImage((ImageView) helper.getView(R.id.icon), item.getIcon());
        helper.setText(R.id.user_id, item.getUid());
        helper.setText(R.id.device_name, item.getDevName());
        helper.setImageResource(R.id.selected_img, selectedPosition== helper.getLayoutPosition() ?
                R.drawable.invite_selected : R.drawable.invite_unselected);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so the old row loses its selected image and the new one gains it; for
        // example, moving from 0 to 2 updates both rows.
        notifyDataSetChanged();
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
}
