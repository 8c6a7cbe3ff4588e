package com.tellaza.aiot.ui.device.room;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.a_2;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

/**
 * Row for one room, showing its name and the selection icon that the adapter sets.
 */
public class RoomViewHolder extends a_2<DeviceRoomBean> {

    @BindView(R.id.text_common_name) TextView mNameText;
    @BindView(R.id.image_chose) ImageView mChoseImage;

    public RoomViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.adapter_device_room);
        // Binding has to come after super(), which is given the row layout.
        ButterKnife.bind(this, a);
    }

    @Override
    public void b(DeviceRoomBean roomBean) {
        super.b(roomBean);
        mNameText.setText(roomBean.getName());
    }
}
