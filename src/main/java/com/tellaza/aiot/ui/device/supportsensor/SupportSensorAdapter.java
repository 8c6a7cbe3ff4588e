/*
 * Binds each DeviceInfoBean to a row showing its icon, uid and name, and ticks the one row whose
 * position matches selectedPosition.
 */
package com.tellaza.aiot.ui.device.supportsensor;

import android.widget.ImageView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SupportSensorAdapter extends BaseQuickAdapter<DeviceInfoBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row appears ticked before any tap.
     */
    private int selectedPosition = 0;

    public SupportSensorAdapter(List<DeviceInfoBean> data) {
        super(R.layout.list_item_support_sensor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        ImageLoader.loadIcon((ImageView) helper.getView(R.id.iconImg), item.getIcon());
        helper.setText(R.id.uidText, item.getUid());
        helper.setText(R.id.nameText, item.getDevName());
        // The row's layout position is compared, so the tick follows the row's place in the list.
        helper.setImageResource(R.id.checkbox, selectedPosition == helper.getLayoutPosition() ?
                R.drawable.ic_check_selected : R.drawable.ic_check_unselected);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is redrawn, because the row that was ticked before must also switch to the
        // unselected icon.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
