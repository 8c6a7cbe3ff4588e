/*
 * Connects the feeder settings screen's views to its activity. The constructor looks up each
 * required view in the inflated layout by resource id and stores it in the activity's fields. It
 * also attaches debounced click listeners that call the activity's handler methods. Each clickable
 * view is also kept in a private field of this class, so unbind can detach its listener later.
 * unbind is meant to run once after construction: it clears the activity's view fields, removes
 * every listener, then hands off to the base binding, and a second call throws.
 */
package com.tellaza.aiot.ui.feeder.set;

import android.view.View;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

/**
 * Extends the base activity binding, so views shared by all activities are bound by the superclass
 * and only the feeder settings views are handled here.
 */
public class FeederSettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private FeederSettingActivity activity;

  /**
   * Each of these View fields keeps a clickable view so unbind can remove its listener. The
   * activity's own fields can't serve for this because unbind nulls them first, and the help and
   * reset views have no activity field at all.
   */
  private View shareView;

  private View deviceNameView;

  private View deviceRoomView;

  private View deviceMemberView;

  private View desiccantView;

  private View calibrationView;

  private View timeZoneView;

  private View ringView;

  private View ringVolumeView;

  private View speakVolumeView;

  private View manualFeedingView;

  private View indicatorLightView;

  private View wifiView;

  private View standbyWifiView;

  private View deleteDeviceView;

  private View deviceHelpView;

  private View resetView;

  /**
   * source is the root view to search. Each lookup fails with an exception whose message includes
   * the quoted field or method description if the id is absent from the layout, so a missing id
   * fails here rather than on first use.
   */
  public FeederSettingActivity_ViewBinding(final FeederSettingActivity target, View source) {
    // Runs first so the base activity's bindings exist before the subclass binds its own views.
    super(target, source);

    this.activity = target;

    View view;
    // The view is fetched untyped, then cast separately: the untyped reference is what gets the
    // listener and is saved, while castView fails if the view is not an ImageButton.
    view = Utils.findRequiredView(source, R.id.super_setting_shared_btn, "field 'mSharedBtn' and method 'onShareClick'");
    target.mSharedBtn = Utils.castView(view, R.id.super_setting_shared_btn, "field 'mSharedBtn'", ImageButton.class);
    shareView = view;
    // The library's debouncing state is shared by all of its debouncing listeners, so two taps in
    // quick succession, even on different buttons, call only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    // The UID button gets no click handler, so lookup and cast happen in one call and no extra
    // reference is kept for unbind.
    target.mDeviceUidBtn = Utils.findRequiredViewAsType(source, R.id.setting_feeder_device_uid_btn, "field 'mDeviceUidBtn'", CombinationButton.class);
    // The device name, room, member, desiccant, calibration, time zone, ring, volume, feeding,
    // light, Wi-Fi and delete buttons that follow all repeat the same find, cast, save and listen
    // steps. Each one differs only in its id, field and handler.
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_name_btn, "field 'mDeviceNameBtn' and method 'onDeviceNameClick'");
    target.mDeviceNameBtn = Utils.castView(view, R.id.setting_feeder_device_name_btn, "field 'mDeviceNameBtn'", CombinationButton.class);
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_room_btn, "field 'mDeviceRoomBtn' and method 'onDeviceRoomClick'");
    target.mDeviceRoomBtn = Utils.castView(view, R.id.setting_feeder_device_room_btn, "field 'mDeviceRoomBtn'", CombinationButton.class);
    deviceRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceRoomClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_member_btn, "field 'mDeviceMemberBtn' and method 'onDeviceMemberClick'");
    target.mDeviceMemberBtn = Utils.castView(view, R.id.setting_feeder_device_member_btn, "field 'mDeviceMemberBtn'", CombinationButton.class);
    deviceMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceMemberClick();
      }
    });
    // Clicks on the desiccant button go to onDesClick; the handler name does not follow the field
    // name, so search by this name when tracing it.
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_desiccant_btn, "field 'mDesiccantBtn' and method 'onDesClick'");
    target.mDesiccantBtn = Utils.castView(view, R.id.setting_feeder_device_desiccant_btn, "field 'mDesiccantBtn'", CombinationButton.class);
    desiccantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_calibration_btn, "field 'mCalibrationBtn' and method 'onCalibrationClick'");
    target.mCalibrationBtn = Utils.castView(view, R.id.setting_feeder_device_calibration_btn, "field 'mCalibrationBtn'", CombinationButton.class);
    calibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalibrationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_time_zone_btn, "field 'mTimeZoneBtn' and method 'onTimeZoneClick'");
    target.mTimeZoneBtn = Utils.castView(view, R.id.setting_feeder_device_time_zone_btn, "field 'mTimeZoneBtn'", CombinationButton.class);
    timeZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeZoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_ring_btn, "field 'mRingBtn' and method 'onRingClick'");
    target.mRingBtn = Utils.castView(view, R.id.setting_feeder_device_ring_btn, "field 'mRingBtn'", CombinationButton.class);
    ringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_ring_volume_btn, "field 'mRingVolumeBtn' and method 'onRingVolumeClick'");
    target.mRingVolumeBtn = Utils.castView(view, R.id.setting_feeder_device_ring_volume_btn, "field 'mRingVolumeBtn'", CombinationButton.class);
    ringVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRingVolumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_speak_volume_btn, "field 'mSpeakVolumeBtn' and method 'onSpeakVolumeClick'");
    target.mSpeakVolumeBtn = Utils.castView(view, R.id.setting_feeder_device_speak_volume_btn, "field 'mSpeakVolumeBtn'", CombinationButton.class);
    speakVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeakVolumeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_manual_feeding_btn, "field 'mManualFeedingBtn' and method 'onManualFeedingClick'");
    target.mManualFeedingBtn = Utils.castView(view, R.id.setting_feeder_device_manual_feeding_btn, "field 'mManualFeedingBtn'", CombinationButton.class);
    manualFeedingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualFeedingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_indicator_light_btn, "field 'mIndicatorLightBtn' and method 'onIndicatorLightClick'");
    target.mIndicatorLightBtn = Utils.castView(view, R.id.setting_feeder_device_indicator_light_btn, "field 'mIndicatorLightBtn'", CombinationButton.class);
    indicatorLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorLightClick();
      }
    });
    // The version button is display-only like the UID button: bound to a field but with no
    // listener and no saved reference.
    target.mDeviceVersionBtn = Utils.findRequiredViewAsType(source, R.id.setting_feeder_device_version_btn, "field 'mDeviceVersionBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_wifi_btn, "field 'mDeviceWifiBtn' and method 'onWifiClick'");
    target.mDeviceWifiBtn = Utils.castView(view, R.id.setting_feeder_device_wifi_btn, "field 'mDeviceWifiBtn'", CombinationButton.class);
    wifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_standby_wifi_btn, "field 'mStandbyWifiBtn' and method 'onStandbyWifiClick'");
    target.mStandbyWifiBtn = Utils.castView(view, R.id.setting_feeder_device_standby_wifi_btn, "field 'mStandbyWifiBtn'", CombinationButton.class);
    standbyWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStandbyWifiClick();
      }
    });
    // The delete button's id uses the setting_device_ prefix rather than setting_feeder_device_,
    // so renaming ids by prefix would miss it.
    view = Utils.findRequiredView(source, R.id.setting_device_delete_btn, "field 'mDeleteDeviceBtn' and method 'onDeleteDeviceClick'");
    target.mDeleteDeviceBtn = Utils.castView(view, R.id.setting_device_delete_btn, "field 'mDeleteDeviceBtn'", CombinationButton.class);
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteDeviceClick();
      }
    });
    // The help and reset views bind only a method, not a field, so the activity cannot reach them.
    // This saved reference is the only way unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_help_btn, "method 'onDeviceHelpClick'");
    deviceHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feeder_device_reset_btn, "method 'onResetClick'");
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick();
      }
    });
  }

  /**
   * Releases everything the constructor set up, in reverse layers: activity fields, then
   * listeners, then the base bindings.
   */
  @Override
  public void unbind() {
    // The activity is read into a local and the field is nulled before any clearing. A repeated
    // call therefore throws IllegalStateException instead of dereferencing already-nulled view
    // fields.
    FeederSettingActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // After this, handler code in the activity that touches these fields will see null, so
    // handlers must not run past unbind.
    target.mSharedBtn = null;
    target.mDeviceUidBtn = null;
    target.mDeviceNameBtn = null;
    target.mDeviceRoomBtn = null;
    target.mDeviceMemberBtn = null;
    target.mDesiccantBtn = null;
    target.mCalibrationBtn = null;
    target.mTimeZoneBtn = null;
    target.mRingBtn = null;
    target.mRingVolumeBtn = null;
    target.mSpeakVolumeBtn = null;
    target.mManualFeedingBtn = null;
    target.mIndicatorLightBtn = null;
    target.mDeviceVersionBtn = null;
    target.mDeviceWifiBtn = null;
    target.mStandbyWifiBtn = null;
    target.mDeleteDeviceBtn = null;

    // Each listener is an anonymous class holding the activity. Removing it stops a view that
    // outlives the screen from keeping the activity reachable; the saved reference is then dropped
    // too.
    shareView.setOnClickListener(null);
    shareView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    deviceRoomView.setOnClickListener(null);
    deviceRoomView = null;
    deviceMemberView.setOnClickListener(null);
    deviceMemberView = null;
    desiccantView.setOnClickListener(null);
    desiccantView = null;
    calibrationView.setOnClickListener(null);
    calibrationView = null;
    timeZoneView.setOnClickListener(null);
    timeZoneView = null;
    ringView.setOnClickListener(null);
    ringView = null;
    ringVolumeView.setOnClickListener(null);
    ringVolumeView = null;
    speakVolumeView.setOnClickListener(null);
    speakVolumeView = null;
    manualFeedingView.setOnClickListener(null);
    manualFeedingView = null;
    indicatorLightView.setOnClickListener(null);
    indicatorLightView = null;
    wifiView.setOnClickListener(null);
    wifiView = null;
    standbyWifiView.setOnClickListener(null);
    standbyWifiView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
    // Help and reset are cleared here even though no activity field was set for them; they must
    // stay in this list whenever a listener is added.
    deviceHelpView.setOnClickListener(null);
    deviceHelpView = null;
    resetView.setOnClickListener(null);
    resetView = null;

    // Called last so the base binding clears its own views and listeners after this subclass has
    // finished with the activity.
    super.unbind();
  }
}
