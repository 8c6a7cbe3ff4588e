/*
 * Connects AlarmActivity's annotated fields and click handlers to its layout through ButterKnife.
 * The constructor looks up each view by id and stores the eight fields on the activity. It also
 * installs click listeners that forward to onAlarmClick, onSettingClick or onCallClick, and keeps
 * its own references to the six clickable views so unbind can detach them. unbind may run only
 * once and clears everything the constructor set.
 */
package com.tellaza.aiot.ui.alarm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;

public class AlarmActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AlarmActivity target;

  private View armView;

  private View disArmView;

  private View homeView;

  private View settingsView;

  private View callView;

  private View alarmView;

  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change shows up when the activity binds rather than at first use.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mSignalImage = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'mSignalImage'", ImageView.class);
    target.mSignalText = Utils.findRequiredViewAsType(source, R.id.tv_signal_value, "field 'mSignalText'", TextView.class);
    target.mBatteryImage = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'mBatteryImage'", ImageView.class);
    target.mBatteryText = Utils.findRequiredViewAsType(source, R.id.tv_battery_value, "field 'mBatteryText'", TextView.class);
    // The arm, disarm and home buttons are both a field and a click target, so one lookup serves
    // both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.iv_arm_btn, "field 'mArmImage' and method 'onAlarmClick'");
    target.mArmImage = Utils.castView(view, R.id.iv_arm_btn, "field 'mArmImage'", ImageView.class);
    armView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so
    // near-simultaneous taps produce one onAlarmClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_disArm_btn, "field 'mDisArmImage' and method 'onAlarmClick'");
    target.mDisArmImage = Utils.castView(view, R.id.iv_disArm_btn, "field 'mDisArmImage'", ImageView.class);
    disArmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_btn, "field 'mHomeImage' and method 'onAlarmClick'");
    target.mHomeImage = Utils.castView(view, R.id.iv_home_btn, "field 'mHomeImage'", ImageView.class);
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmClick(v);
      }
    });
    // The settings and call views are click targets only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingClick'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_call_phone, "method 'onCallClick'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClick();
      }
    });
    // iv_alarm has no field either and shares onAlarmClick, which tells the four views apart by
    // id.
    view = Utils.findRequiredView(source, R.id.iv_alarm, "method 'onAlarmClick'");
    alarmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAlarmClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind throws, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so none of its view-updating methods may run
    // past unbind.
    target.mSmartRefreshLayout = null;
    target.mSignalImage = null;
    target.mSignalText = null;
    target.mBatteryImage = null;
    target.mBatteryText = null;
    target.mArmImage = null;
    target.mDisArmImage = null;
    target.mHomeImage = null;

    // Removing the listeners stops the views from referencing this binding and, through it, the
    // activity.
    armView.setOnClickListener(null);
    armView = null;
    disArmView.setOnClickListener(null);
    disArmView = null;
    homeView.setOnClickListener(null);
    homeView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    callView.setOnClickListener(null);
    callView = null;
    alarmView.setOnClickListener(null);
    alarmView = null;

    // The base binding is cleared after this class's own fields and listeners.
    super.unbind();
  }
}
