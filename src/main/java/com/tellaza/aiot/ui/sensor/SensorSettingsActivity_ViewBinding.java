/*
 * Binds the sensor settings screen's views into the activity's fields and wires their click
 * handlers to the activity's methods. The constructor first lets the base binding bind its own
 * views. It then looks up each view by id, checks its type and assigns it to the target field.
 * Twelve clicked views are also kept in private fields, because unbind needs them to remove the
 * listeners. unbind must run only once: it nulls the activity's fields, detaches and drops the
 * kept views, then calls the base unbind.
 */
package com.tellaza.aiot.ui.sensor;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

/**
 * Extending the base binding means super(target, source) binds the base activity's views before
 * any of these, and super.unbind() releases them after.
 */
public class SensorSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set only between construction and unbind; null marks the binding as already cleared, which
   * unbind checks.
   */
  private SensorSettingsActivity target;

  /**
   * Each of these View fields keeps a clicked view so unbind can remove its listener; the
   * activity's own button fields are nulled separately.
   */
  private View deviceGatewayView;

  private View deviceNameView;

  private View deviceRoomView;

  private View deviceMemberView;

  private View sensorDelayView;

  private View sensorModeView;

  private View sirenView;

  private View chimeView;

  private View doorView;

  private View lowBatteryView;

  private View deleteDeviceView;

  private View deviceHelpView;

  public SensorSettingsActivity_ViewBinding(final SensorSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing from the layout or the view is not of the given class, so a layout change fails at
    // bind time instead of as a later null.
    target.mSharedBtn = Utils.findRequiredViewAsType(source, R.id.sensor_settings_shared_btn, "field 'mSharedBtn'", ImageButton.class);
    target.mDeviceUidBtn = Utils.findRequiredViewAsType(source, R.id.sensor_settings_device_uid, "field 'mDeviceUidBtn'", CombinationButton.class);
    // Two-step lookup: the raw view is kept for the listener while castView checks its type for
    // the field; the description names both the field and the method, so a missing id reports both
    // uses.
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_gateway, "field 'mDeviceGatewayBtn' and method 'onDeviceClick'");
    target.mDeviceGatewayBtn = Utils.castView(view, R.id.sensor_settings_device_gateway, "field 'mDeviceGatewayBtn'", CombinationButton.class);
    deviceGatewayView = view;
    // DebouncingOnClickListener ignores a click that arrives before clicks are re-enabled, and
    // that state is shared by all these listeners, so a quick double tap calls onDeviceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_name, "field 'mDeviceNameBtn' and method 'onDeviceNameClick'");
    target.mDeviceNameBtn = Utils.castView(view, R.id.sensor_settings_device_name, "field 'mDeviceNameBtn'", CombinationButton.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_room, "field 'mDeviceRoomBtn' and method 'onDeviceRoomClick'");
    target.mDeviceRoomBtn = Utils.castView(view, R.id.sensor_settings_device_room, "field 'mDeviceRoomBtn'", CombinationButton.class);
    deviceRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceRoomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_member, "field 'mDeviceMemberBtn' and method 'onDeviceMemberClick'");
    target.mDeviceMemberBtn = Utils.castView(view, R.id.sensor_settings_device_member, "field 'mDeviceMemberBtn'", CombinationButton.class);
    deviceMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceMemberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_sensor_delay, "field 'mSensorDelayBtn' and method 'onDelayClick'");
    target.mSensorDelayBtn = Utils.castView(view, R.id.sensor_settings_sensor_delay, "field 'mSensorDelayBtn'", CombinationButton.class);
    sensorDelayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelayClick();
      }
    });
    // Bound as a field only, like mSharedBtn, mDeviceUidBtn and mBatteryBtn: no click handler and
    // no kept view, so unbind only nulls the field.
    target.mSensorStatusBtn = Utils.findRequiredViewAsType(source, R.id.sensor_settings_status_btn, "field 'mSensorStatusBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.sensor_settings_sensor_mode, "field 'mSensorModeBtn' and method 'onModeClick'");
    target.mSensorModeBtn = Utils.castView(view, R.id.sensor_settings_sensor_mode, "field 'mSensorModeBtn'", CombinationButton.class);
    sensorModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_siren_btn, "field 'mSirenBtn' and method 'onSirenClick'");
    target.mSirenBtn = Utils.castView(view, R.id.sensor_settings_device_siren_btn, "field 'mSirenBtn'", CombinationButton.class);
    sirenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSirenClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_chime_btn, "field 'mChimeBtn' and method 'onChimeClick'");
    target.mChimeBtn = Utils.castView(view, R.id.sensor_settings_device_chime_btn, "field 'mChimeBtn'", CombinationButton.class);
    chimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_opening_btn, "field 'mDoorBtn' and method 'onDoorClick'");
    target.mDoorBtn = Utils.castView(view, R.id.sensor_settings_opening_btn, "field 'mDoorBtn'", CombinationButton.class);
    doorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sensor_settings_low_battery_btn, "field 'mLowBatteryBtn' and method 'onLowBatteryClick'");
    target.mLowBatteryBtn = Utils.castView(view, R.id.sensor_settings_low_battery_btn, "field 'mLowBatteryBtn'", CombinationButton.class);
    lowBatteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLowBatteryClick();
      }
    });
    target.mBatteryBtn = Utils.findRequiredViewAsType(source, R.id.sensor_settings_battery_btn, "field 'mBatteryBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.sensor_settings_delete_device_btn, "field 'mDeleteDeviceBtn' and method 'onDeleteDeviceClick'");
    target.mDeleteDeviceBtn = Utils.castView(view, R.id.sensor_settings_delete_device_btn, "field 'mDeleteDeviceBtn'", CombinationButton.class);
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteDeviceClick();
      }
    });
    // The help view gets a click handler but no activity field, so unbind only detaches its
    // listener and drops the kept view.
    view = Utils.findRequiredView(source, R.id.sensor_settings_device_uid_help, "method 'onDeviceHelpClick'");
    deviceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceHelpClick();
      }
    });
  }

  @Override
  public void unbind() {
    SensorSettingsActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here and does not null
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity holds no references into the released view tree.
    target.mSharedBtn = null;
    target.mDeviceUidBtn = null;
    target.mDeviceGatewayBtn = null;
    target.mDeviceNameBtn = null;
    target.mDeviceRoomBtn = null;
    target.mDeviceMemberBtn = null;
    target.mSensorDelayBtn = null;
    target.mSensorStatusBtn = null;
    target.mSensorModeBtn = null;
    target.mSirenBtn = null;
    target.mChimeBtn = null;
    target.mDoorBtn = null;
    target.mLowBatteryBtn = null;
    target.mBatteryBtn = null;
    target.mDeleteDeviceBtn = null;

    // Each listener is removed before its view is dropped, since every anonymous listener holds
    // the target activity.
    deviceGatewayView.setOnClickListener(null);
    deviceGatewayView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    deviceRoomView.setOnClickListener(null);
    deviceRoomView = null;
    deviceMemberView.setOnClickListener(null);
    deviceMemberView = null;
    sensorDelayView.setOnClickListener(null);
    sensorDelayView = null;
    sensorModeView.setOnClickListener(null);
    sensorModeView = null;
    sirenView.setOnClickListener(null);
    sirenView = null;
    chimeView.setOnClickListener(null);
    chimeView = null;
    doorView.setOnClickListener(null);
    doorView = null;
    lowBatteryView.setOnClickListener(null);
    lowBatteryView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    deviceHelpView.setOnClickListener(null);
    deviceHelpView = null;

    // Base cleanup runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
