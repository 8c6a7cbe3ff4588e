/*
 * Connects FeederPlanActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each view by id, fails with an exception if one is missing, stores the
 * view in the activity's field, and attaches debouncing click listeners that call the activity's
 * handler methods. The six clickable views are kept in fields so unbind can detach their
 * listeners. unbind clears every view field, can run only once, and hands off to the base binding
 * last.
 */
package com.tellaza.aiot.ui.feeder.plan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.FeederView;
import com.tellaza.aiot.ui.widget.MultiNodeProgressBar;

public class FeederPlanActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private FeederPlanActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBtnList;

  private View viewIvSettings;

  private View viewIvAddFeedSet;

  private View viewIvToggle;

  private View viewTvCurrentDay;

  private View viewTvReset;

  @UiThread
  public FeederPlanActivity_ViewBinding(final FeederPlanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup names the field it fills, so a missing or wrongly typed view gives an error
    // pointing at that field.
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mProgressTv'", TextView.class);
    target.mFeedTotalTv = Utils.findRequiredViewAsType(source, R.id.plan_total_tv, "field 'mFeedTotalTv'", TextView.class);
    target.mMultiNodeProgressBar = Utils.findRequiredViewAsType(source, R.id.node_progress_bar, "field 'mMultiNodeProgressBar'", MultiNodeProgressBar.class);
    target.mFeederView = Utils.findRequiredViewAsType(source, R.id.feeder_view, "field 'mFeederView'", FeederView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendar_layout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mYearMonthTv = Utils.findRequiredViewAsType(source, R.id.tv_month_day, "field 'mYearMonthTv'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    // The bottom sheet and the history container are bound as plain View, so no type check is made
    // for them.
    target.mBottomSheetView = Utils.findRequiredView(source, R.id.design_bottom_sheet, "field 'mBottomSheetView'");
    target.mBottomSheetTv = Utils.findRequiredViewAsType(source, R.id.bottom_state_text, "field 'mBottomSheetTv'", TextView.class);
    target.mHistoryLayout = Utils.findRequiredView(source, R.id.history_layout, "field 'mHistoryLayout'");
    target.mHistoryTotalText = Utils.findRequiredViewAsType(source, R.id.history_total, "field 'mHistoryTotalText'", TextView.class);
    target.mHistoryExecutedText = Utils.findRequiredViewAsType(source, R.id.history_executed, "field 'mHistoryExecutedText'", TextView.class);
    target.mHistoryExtraMealText = Utils.findRequiredViewAsType(source, R.id.history_extra_plan, "field 'mHistoryExtraMealText'", TextView.class);
    target.mFeederHistoryView = Utils.findRequiredViewAsType(source, R.id.history_feeder_view, "field 'mFeederHistoryView'", FeederView.class);
    view = Utils.findRequiredView(source, R.id.btn_list, "method 'onClick'");
    viewBtnList = view;
    // DebouncingOnClickListener ignores repeat clicks until the current one has been dispatched,
    // so a double tap does not start the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "method 'onSettingsClick'");
    viewIvSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_feed_set, "method 'onAddFeedSetClick'");
    viewIvAddFeedSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFeedSetClick();
      }
    });
    // Three views forward to the same onCalendarClick and pass the clicked view, so the activity
    // can switch on its id.
    view = Utils.findRequiredView(source, R.id.iv_toggle, "method 'onCalendarClick'");
    viewIvToggle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_current_day, "method 'onCalendarClick'");
    viewTvCurrentDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'onCalendarClick'");
    viewTvReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCalendarClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeederPlanActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer points at the activity.
    this.target = null;

    // Clears the activity's view fields; any use of them after this point sees null.
    target.mProgressTv = null;
    target.mFeedTotalTv = null;
    target.mMultiNodeProgressBar = null;
    target.mFeederView = null;
    target.mCalendarLayout = null;
    target.mYearMonthTv = null;
    target.mCalendarView = null;
    target.mBottomSheetView = null;
    target.mBottomSheetTv = null;
    target.mHistoryLayout = null;
    target.mHistoryTotalText = null;
    target.mHistoryExecutedText = null;
    target.mHistoryExtraMealText = null;
    target.mFeederHistoryView = null;

    // Each listener captures the activity, so removing it from its view breaks that reference.
    viewBtnList.setOnClickListener(null);
    viewBtnList = null;
    viewIvSettings.setOnClickListener(null);
    viewIvSettings = null;
    viewIvAddFeedSet.setOnClickListener(null);
    viewIvAddFeedSet = null;
    viewIvToggle.setOnClickListener(null);
    viewIvToggle = null;
    viewTvCurrentDay.setOnClickListener(null);
    viewTvCurrentDay = null;
    viewTvReset.setOnClickListener(null);
    viewTvReset = null;

    // Parent bindings are released after this class's own fields.
    super.unbind();
  }
}
