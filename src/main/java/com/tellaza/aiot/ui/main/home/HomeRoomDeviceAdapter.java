/*
 * Grid adapter for a room's devices that uses RoomDeviceViewHolder for each row. Besides the base
 * item click, tapping a row's arm-status image reports that row's position to the listener set
 * through setOnItemViewClickListener.
 */
package com.tellaza.aiot.ui.main.home;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tellaza.aiot.data.bean.DeviceInfoBean;

class HomeRoomDeviceAdapter extends RecyclerArrayAdapter<DeviceInfoBean> {
    private OnItemViewClickListener itemClickListener;

    public interface OnItemViewClickListener{
        void onItemViewClick(int position);
    }

    HomeRoomDeviceAdapter(Context context) {
        super(context);
    }
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomDeviceViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        // A new listener is put on the image at each bind, replacing the one from the row's
        // earlier position. If no listener has been set, taps do nothing.
        if(holder instanceof RoomDeviceViewHolder){
            ((RoomDeviceViewHolder)holder).mArmStatusImage.setOnClickListener(v->{
                if (itemClickListener != null){
                    itemClickListener.onItemViewClick(position);
                }
            });
        }
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener){
        itemClickListener = listener;
    }
}
