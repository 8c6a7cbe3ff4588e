/*
 * Binds ReplayActivity's annotated fields to views found in the source view. Clicks on the pause,
 * search and capture views go to their handlers through debouncing listeners. Those three
 * clickable views are kept so that unbind can detach their listeners. unbind also nulls the
 * target's view fields and may run only once.
 */
package com.tellaza.aiot.ui.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.TimeRuleView;
import com.tellaza.aiot.ui.widget.VerticalSeekBar;

public class ReplayActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ReplayActivity target;

  /**
   * Clickable views are held so their listeners can be removed in unbind.
   */
  private View pauseView;
  private View searchView;
  private View captureView;

  public ReplayActivity_ViewBinding(final ReplayActivity target, View source) {
    // The superclass binds BaseActivity's own fields first.
    super(target, source);
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.replay_player, "field 'linearLayout'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    target.mToolLayout = Utils.findRequiredView(source, R.id.tool_layout, "field 'mToolLayout'");
    View view;
    // action_pause is both a field and a click target, so it is looked up once, cast to ImageView
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.action_pause, "field 'mPauseImg' and method 'onPauseClick'");
    target.mPauseImg = Utils.castView(view, R.id.action_pause, "field 'mPauseImg'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPauseClick();
      }
    });
    // Required lookups throw instead of returning null when a view is missing from the layout.
    target.mTimeRuleView = Utils.findRequiredViewAsType(source, R.id.timerule, "field 'mTimeRuleView'", TimeRuleView.class);
    target.mBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_brightness, "field 'mBrightnessSeekBar'", VerticalSeekBar.class);
    target.mSoundSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar_sound, "field 'mSoundSeekBar'", VerticalSeekBar.class);
    target.mWatchCountText = Utils.findRequiredViewAsType(source, R.id.watch_count, "field 'mWatchCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action_search, "method 'onSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_capture, "method 'onCaptureClick'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCaptureClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReplayActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.mProgressBar = null;
    target.mToolLayout = null;
    target.mPauseImg = null;
    target.mTimeRuleView = null;
    target.mBrightnessSeekBar = null;
    target.mSoundSeekBar = null;
    target.mWatchCountText = null;

    pauseView.setOnClickListener(null);
    pauseView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    captureView.setOnClickListener(null);
    captureView = null;

    // The superclass unbinds only after this class has cleared its own bindings.
    super.unbind();
  }
}
