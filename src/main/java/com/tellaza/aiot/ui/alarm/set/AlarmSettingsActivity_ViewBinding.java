/*
 * Wires the views of an AlarmSettingsActivity layout to that activity's fields and click handlers,
 * and tears the wiring down again. The constructor runs once per bind: for each id it looks the
 * view up in the source hierarchy, optionally casts it into a target field, and attaches a
 * debouncing click listener that forwards to one target method. Views that receive a listener are
 * also kept in this object's own fields so that unbind can detach those listeners later. Binding
 * order matters only in that the base binding's views are bound before these, and unbind releases
 * them after these.
 */
package com.tellaza.aiot.ui.alarm.set;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class AlarmSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that null as its
   * marker that the bindings were already cleared.
   */
  private AlarmSettingsActivity target;

  /**
   * Each of these fields keeps the view that got a click listener, so unbind can remove the
   * listener even though the target activity may hold no field for that view.
   */
  private View sharedBtnView;

  private View deviceNameBtnView;

  private View devicePhoneBtnView;

  private View deviceRoomBtnView;

  private View deviceMemberBtnView;

  private View contactBtnView;

  private View timeZoneBtnView;

  private View deviceWifiBtnView;

  private View standbyWifiBtnView;

  private View deleteDeviceBtnView;

  private View deviceHelpView;

  private View autoArmView;

  private View alarmSettingsView;

  private View sensorView;

  private View resetView;

  /**
   * Every lookup here is required: if an id is absent from the inflated layout, or the view is not
   * the declared type, Butter Knife's Utils throws with the quoted field or method name in the
   * message, so a layout change that drops or retypes one of these ids fails at bind time rather
   * than on first use.
   */
  public AlarmSettingsActivity_ViewBinding(AlarmSettingsActivity target, View source) {
    // The base binding is set up first, so the base activity's own views are bound before the ones
    // below.
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the description string names both so
    // the error message points at each user of the id.
    view = Utils.findRequiredView(source, R.id.title_set_share, "field 'mSharedBtn' and method 'onShareClick'");
    target.mSharedBtn = Utils.castView(view, R.id.title_set_share, "field 'mSharedBtn'", ImageButton.class);
    sharedBtnView = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread runs its
    // next queued task, so a rapid double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_name_set, "field 'mDeviceNameBtn' and method 'onDeviceNameClick'");
    target.mDeviceNameBtn = Utils.castView(view, R.id.device_name_set, "field 'mDeviceNameBtn'", CombinationButton.class);
    deviceNameBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_phone_set, "field 'mDevicePhoneBtn' and method 'onDevicePhoneClick'");
    target.mDevicePhoneBtn = Utils.castView(view, R.id.device_phone_set, "field 'mDevicePhoneBtn'", CombinationButton.class);
    devicePhoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDevicePhoneClick();
      }
    });
    // This view is only assigned to a field and gets no click listener, so no extra View reference
    // is stored for it.
    target.mDeviceUidBtn = Utils.findRequiredViewAsType(source, R.id.device_uid_set, "field 'mDeviceUidBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.device_room_set, "field 'mDeviceRoomBtn' and method 'onDeviceRoomClick'");
    target.mDeviceRoomBtn = Utils.castView(view, R.id.device_room_set, "field 'mDeviceRoomBtn'", CombinationButton.class);
    deviceRoomBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceRoomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_members_set, "field 'mDeviceMemberBtn' and method 'onDeviceMemberClick'");
    target.mDeviceMemberBtn = Utils.castView(view, R.id.device_members_set, "field 'mDeviceMemberBtn'", CombinationButton.class);
    deviceMemberBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceMemberClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_set, "field 'mContactBtn' and method 'onContactClick'");
    target.mContactBtn = Utils.castView(view, R.id.contact_set, "field 'mContactBtn'", CombinationButton.class);
    contactBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContactClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_zone_set, "field 'mTimeZoneBtn' and method 'onTimeZoneClick'");
    target.mTimeZoneBtn = Utils.castView(view, R.id.time_zone_set, "field 'mTimeZoneBtn'", CombinationButton.class);
    timeZoneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimeZoneClick();
      }
    });
    // Like the UID row, the version row is bound to a field only and is not clickable through this
    // binding.
    target.mDeviceVersionBtn = Utils.findRequiredViewAsType(source, R.id.device_version_set, "field 'mDeviceVersionBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.device_wifi_set, "field 'mDeviceWifiBtn' and method 'onWifiClick'");
    target.mDeviceWifiBtn = Utils.castView(view, R.id.device_wifi_set, "field 'mDeviceWifiBtn'", CombinationButton.class);
    deviceWifiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_standby_set, "field 'mStandbyWifiBtn' and method 'onStandbyWifiClick'");
    target.mStandbyWifiBtn = Utils.castView(view, R.id.wifi_standby_set, "field 'mStandbyWifiBtn'", CombinationButton.class);
    standbyWifiBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStandbyWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_device_set, "field 'mDeleteDeviceBtn' and method 'onDeleteDeviceClick'");
    target.mDeleteDeviceBtn = Utils.castView(view, R.id.delete_device_set, "field 'mDeleteDeviceBtn'", CombinationButton.class);
    deleteDeviceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteDeviceClick();
      }
    });
    // From here on, each view is wanted only for its click handler, so no target field is
    // assigned; the stored View is the only reference the binding keeps.
    view = Utils.findRequiredView(source, R.id.device_help, "method 'onDeviceHelpClick'");
    deviceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_arm_set, "method 'onAutoArmClick'");
    autoArmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoArmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.alarm_settings, "method 'onAlarmSettingsClick'");
    alarmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_sensor_set, "method 'onSensorClick'");
    sensorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSensorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_reset_set, "method 'onResetClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick();
      }
    });
  }

  /**
   * Reverses the constructor: clears the target's fields, detaches every click listener it
   * attached, then lets the base binding unbind its own views.
   */
  @Override
  public void unbind() {
    AlarmSettingsActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the rest of the work, so a call that re-enters unbind partway
    // through also hits the check above.
    this.target = null;

    // Only the fields the constructor assigned are nulled; the five click-only views have no
    // target field to clear.
    target.mSharedBtn = null;
    target.mDeviceNameBtn = null;
    target.mDevicePhoneBtn = null;
    target.mDeviceUidBtn = null;
    target.mDeviceRoomBtn = null;
    target.mDeviceMemberBtn = null;
    target.mContactBtn = null;
    target.mTimeZoneBtn = null;
    target.mDeviceVersionBtn = null;
    target.mDeviceWifiBtn = null;
    target.mStandbyWifiBtn = null;
    target.mDeleteDeviceBtn = null;

    // Removing each listener breaks the view-to-listener-to-activity chain, so a view that
    // outlives the activity no longer reaches it through these handlers.
    sharedBtnView.setOnClickListener(null);
    sharedBtnView = null;
    deviceNameBtnView.setOnClickListener(null);
    deviceNameBtnView = null;
    devicePhoneBtnView.setOnClickListener(null);
    devicePhoneBtnView = null;
    deviceRoomBtnView.setOnClickListener(null);
    deviceRoomBtnView = null;
    deviceMemberBtnView.setOnClickListener(null);
    deviceMemberBtnView = null;
    contactBtnView.setOnClickListener(null);
    contactBtnView = null;
    timeZoneBtnView.setOnClickListener(null);
    timeZoneBtnView = null;
    deviceWifiBtnView.setOnClickListener(null);
    deviceWifiBtnView = null;
    standbyWifiBtnView.setOnClickListener(null);
    standbyWifiBtnView = null;
    deleteDeviceBtnView.setOnClickListener(null);
    deleteDeviceBtnView = null;
    deviceHelpView.setOnClickListener(null);
    deviceHelpView = null;
    autoArmView.setOnClickListener(null);
    autoArmView = null;
    alarmSettingsView.setOnClickListener(null);
    alarmSettingsView = null;
    sensorView.setOnClickListener(null);
    sensorView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    // Called last, mirroring the constructor, where the base binding was created first.
    super.unbind();
  }
}
