/*
 * Holds one room row. The constructor inflates adapter_device_room and binds the name text and
 * selection image. setData fills only the name; DeviceRoomAdapter sets the image.
 */
package com.tellaza.aiot.ui.device.room;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

public class RoomViewHolder extends BaseViewHolder<DeviceRoomBean> {

    @BindView(R.id.text_common_name) TextView mNameText;
    @BindView(R.id.image_chose) ImageView mChoseImage;

    public RoomViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.adapter_device_room);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(DeviceRoomBean roomBean) {
        // The base call stores the bean before the name is shown.
        super.setData(roomBean);
        mNameText.setText(roomBean.getName());
    }
}
