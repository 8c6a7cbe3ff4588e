/*
 * Binds one device row in a room's device list: icon, name, room name, online text and colour, and
 * optional battery, door and arm indicators. Each optional indicator is shown only when the device
 * kind supports it and its value is not 0xFF. Visibility is set on every call, so a recycled row
 * never keeps the visibility left by a previous device.
 */
package com.tellaza.aiot.ui.main.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.glide.ImageLoader;

/**
 * 房间设备列表对应的viewHolder
 */

class RoomDeviceViewHolder extends BaseViewHolder<DeviceInfoBean> {

    @BindView(R.id.iv_device_icon)
    ImageView mDeviceIconImage;

    @BindView(R.id.tv_device_name)
    TextView mDeviceNameText;

    @BindView(R.id.tv_device_online)
    TextView mOnlineText;

    @BindView(R.id.tv_room_name)
    TextView mRoomNameText;

    @BindView(R.id.tv_battery)
    TextView mBatteryText;

    @BindView(R.id.iv_armStatus)
    ImageView mArmStatusImage;

    @BindView(R.id.iv_status)
    ImageView mStatusImage;

    public RoomDeviceViewHolder(ViewGroup parent) {
        super(parent, R.layout.view_holder_room_device);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(DeviceInfoBean data) {
        super.setData(data);

        ImageLoader.loadIcon(mDeviceIconImage, data.getIcon());
        mDeviceNameText.setText(data.getDevName());

        // 显示房间和在线状态
        mRoomNameText.setText(data.getRoomName());
        mOnlineText.setText(getContext().getString(data.isOnline() ? R.string.home_online : R.string.home_offline));

        mOnlineText.setTextColor(getContext().getResources().getColor(data.isOnline() ? R.color.color_4A90E2 : R.color.text));

        // 显示电池电量
        boolean showBattery = false;
        // Battery is shown for sensors only. For example, a sensor reporting 80 shows "80" through
        // home_battery, and one reporting 0xFF hides the text, although the text is still set.
        if (data.isSensor() && data.getSensorBattery() != 0xFF) {
            showBattery = true;
        }
        mBatteryText.setVisibility(showBattery ? View.VISIBLE : View.GONE);
        mBatteryText.setText(getContext().getString(R.string.home_battery, String.valueOf(data.getSensorBattery())));

        // 显示门磁状态
        boolean showDoorStatusTips = false;
        // Door state is shown only for door sensors; status 1 picks the open image and any other
        // value the closed image.
        if (data.getDevType() == DeviceTypeBean.DEVICE_TYPE_SENSOR_DOOR && data.getSensorStatus() != 0xFF) {
            showDoorStatusTips = true;
        }
        mStatusImage.setVisibility(showDoorStatusTips ? View.VISIBLE : View.GONE);
        mStatusImage.setImageResource(data.getSensorStatus() == 1 ? R.drawable.door_open_btn : R.drawable.door_close_btn);

        // 显示撤布防状态
        boolean showArmTips = false;
        if (data.isSupportSensor() && data.getArmStatus() != 0xFF) {
            showArmTips = true;
        }
        mArmStatusImage.setVisibility(showArmTips ? View.VISIBLE : View.GONE);
        // Arm status 0, status 1 and any other value each pick a different image; for example, 2
        // falls through to the last drawable.
        mArmStatusImage.setImageResource(data.getArmStatus() == 0
                ? R.drawable.bubo_btn : (data.getArmStatus() == 1 ? R.drawable.he_btn : R.drawable.chebu_btn));
    }
}
