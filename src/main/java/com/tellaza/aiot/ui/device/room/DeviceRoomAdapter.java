/*
 * Lists rooms and marks one as selected with an icon. selectedPosition starts at 0, so the first
 * row shows as selected until setSelectedPosition changes it. That method redraws every row, and
 * OnBindViewHolder picks the selected or unselected icon by comparing each row's position with it.
 */
package com.tellaza.aiot.ui.device.room;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

public class DeviceRoomAdapter extends RecyclerArrayAdapter<DeviceRoomBean> {

    private int selectedPosition;

    public DeviceRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(parent);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because both the old and new selected rows must change their
        // icon.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The base call fills the holder's data, such as the name, before the icon is set here.
        super.OnBindViewHolder(holder, position);

        if (holder instanceof RoomViewHolder) {
            RoomViewHolder viewHolder = (RoomViewHolder) holder;
            viewHolder.mChoseImage.setImageResource(selectedPosition == position ? R.mipmap.ic_room_selected : R.mipmap.ic_room_unselected);
        }
    }
}
