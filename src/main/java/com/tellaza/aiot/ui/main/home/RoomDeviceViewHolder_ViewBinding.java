/*
 * Binds RoomDeviceViewHolder's seven views by id when ButterKnife.bind runs in its constructor,
 * and throws if a required view is missing or has the wrong type. unbind nulls all seven views.
 */
package com.tellaza.aiot.ui.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;

public class RoomDeviceViewHolder_ViewBinding implements Unbinder {
  private RoomDeviceViewHolder target;

  public RoomDeviceViewHolder_ViewBinding(RoomDeviceViewHolder target, View source) {
    this.target = target;

    target.mDeviceIconImage = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'mDeviceIconImage'", ImageView.class);
    target.mDeviceNameText = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mDeviceNameText'", TextView.class);
    target.mOnlineText = Utils.findRequiredViewAsType(source, R.id.tv_device_online, "field 'mOnlineText'", TextView.class);
    target.mRoomNameText = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mRoomNameText'", TextView.class);
    target.mBatteryText = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'mBatteryText'", TextView.class);
    target.mArmStatusImage = Utils.findRequiredViewAsType(source, R.id.iv_armStatus, "field 'mArmStatusImage'", ImageView.class);
    target.mStatusImage = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'mStatusImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomDeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing the fields twice.
    this.target = null;

    target.mDeviceIconImage = null;
    target.mDeviceNameText = null;
    target.mOnlineText = null;
    target.mRoomNameText = null;
    target.mBatteryText = null;
    target.mArmStatusImage = null;
    target.mStatusImage = null;
  }
}
