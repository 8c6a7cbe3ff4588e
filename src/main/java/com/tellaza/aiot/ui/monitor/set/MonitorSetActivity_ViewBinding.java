/*
 * Wires MonitorSetActivity to its layout. Each required view is looked up in source and assigned
 * to an activity field, and six views get debounced click listeners that call the matching
 * activity handler. The clickable views are kept in fields so unbind can detach their listeners
 * later. Every id must exist in source with the expected type, or the lookup throws during
 * construction. unbind undoes all of this and can run only once.
 */
package com.tellaza.aiot.ui.monitor.set;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class MonitorSetActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private MonitorSetActivity activity;

  /**
   * These six views are kept only so unbind can remove their click listeners.
   */
  private View resolutionView;
  private View recordModeView;
  private View formatView;
  private View indicatorLightView;
  private View timezoneView;
  private View reverseView;

  public MonitorSetActivity_ViewBinding(MonitorSetActivity activity, View source) {
    // super binds the base activity views before this class binds its own fields.
    super(activity, source);
    this.activity = activity;
    // findRequiredViewAsType throws IllegalStateException quoting the description string if the id
    // is absent or the view is not a CombinationButton.
    activity.mWifiBtn = Utils.findRequiredViewAsType(source, R.id.device_wifi_combination_btn, "field 'mWifiBtn'", CombinationButton.class);
    // One local view is reused for each clickable view. It is found once, cast into its field
    // where the activity has one, saved for unbind and then given a listener.
    View view = Utils.findRequiredView(source, R.id.resolution_combination_btn, "field 'mResolutionBtn' and method 'onResolutionClick'");
    activity.mResolutionBtn = Utils.castView(view, R.id.resolution_combination_btn, "field 'mResolutionBtn'", CombinationButton.class);
    resolutionView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread resets its
    // shared flag after the previous click, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onResolutionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_record_mode_combination_btn, "field 'mRecordModeBtn' and method 'onRecordMode'");
    activity.mRecordModeBtn = Utils.castView(view, R.id.home_record_mode_combination_btn, "field 'mRecordModeBtn'", CombinationButton.class);
    recordModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onRecordMode();
      }
    });
    // Views with no click handler need only the typed lookup.
    activity.mIDText = Utils.findRequiredViewAsType(source, R.id.set_home_id_text, "field 'mIDText'", TextView.class);
    activity.mTimeZoneProgressBar = Utils.findRequiredViewAsType(source, R.id.setting_timezone_progress_bar, "field 'mTimeZoneProgressBar'", ContentLoadingProgressBar.class);
    activity.mTimeZoneText = Utils.findRequiredViewAsType(source, R.id.time_zone_text, "field 'mTimeZoneText'", TextView.class);
    activity.mIndicatorProgressBar = Utils.findRequiredViewAsType(source, R.id.setting_indicator_progress_bar, "field 'mIndicatorProgressBar'", ContentLoadingProgressBar.class);
    activity.mIndicatorSwitch = Utils.findRequiredViewAsType(source, R.id.setting_indicator_switch, "field 'mIndicatorSwitch'", Switch.class);
    activity.mReverseProgressBar = Utils.findRequiredViewAsType(source, R.id.setting_reverse_progress_bar, "field 'mReverseProgressBar'", ContentLoadingProgressBar.class);
    activity.mReverseSwitch = Utils.findRequiredViewAsType(source, R.id.setting_screen_reverse_switch, "field 'mReverseSwitch'", Switch.class);
    activity.mTotalBtn = Utils.findRequiredViewAsType(source, R.id.device_total_combination_btn, "field 'mTotalBtn'", CombinationButton.class);
    activity.mRemainingBtn = Utils.findRequiredViewAsType(source, R.id.device_remaining_combination_btn, "field 'mRemainingBtn'", CombinationButton.class);
    view = Utils.findRequiredView(source, R.id.sdcard_format_combination_btn, "field 'mFormatBtn' and method 'onSdCardFormatClick'");
    activity.mFormatBtn = Utils.castView(view, R.id.sdcard_format_combination_btn, "field 'mFormatBtn'", CombinationButton.class);
    formatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSdCardFormatClick();
      }
    });
    // The indicator, timezone and reverse rows are click targets only, and no activity field
    // receives them. The switches and progress bars inside those rows are bound separately above.
    view = Utils.findRequiredView(source, R.id.setting_indicator_constraint, "method 'onIndicatorLightClick'");
    indicatorLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onIndicatorLightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.time_zone_text_constraint, "method 'onTimezoneClick'");
    timezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onTimezoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reverse_constraint, "method 'onReverseClick'");
    reverseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onReverseClick();
      }
    });
  }

  @Override
  public void unbind() {
    MonitorSetActivity target = activity;
    // Reading and clearing activity first makes a repeated unbind fail fast instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.mWifiBtn = null;
    target.mResolutionBtn = null;
    target.mRecordModeBtn = null;
    target.mIDText = null;
    target.mTimeZoneProgressBar = null;
    target.mTimeZoneText = null;
    target.mIndicatorProgressBar = null;
    target.mIndicatorSwitch = null;
    target.mReverseProgressBar = null;
    target.mReverseSwitch = null;
    target.mTotalBtn = null;
    target.mRemainingBtn = null;
    target.mFormatBtn = null;

    // Each anonymous listener captures the activity, so the listeners are removed before the views
    // are forgotten.
    resolutionView.setOnClickListener(null);
    resolutionView = null;
    recordModeView.setOnClickListener(null);
    recordModeView = null;
    formatView.setOnClickListener(null);
    formatView = null;
    indicatorLightView.setOnClickListener(null);
    indicatorLightView = null;
    timezoneView.setOnClickListener(null);
    timezoneView = null;
    reverseView.setOnClickListener(null);
    reverseView = null;

    // super.unbind runs last, so the base binding clears its own fields after this class has
    // cleared its fields.
    super.unbind();
  }
}
