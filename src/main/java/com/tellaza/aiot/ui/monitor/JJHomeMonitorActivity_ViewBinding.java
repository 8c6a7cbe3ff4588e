package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.R;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.TimeRuleView;
import com.tellaza.aiot.ui.widget.VerticalSeekBar;

/**
 * Binds the monitor screen's views and listeners to JJHomeMonitorActivity and undoes all of it in
 * unbind.
 */
public class JJHomeMonitorActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a null here means the binding has already been cleared.
   */
  private JJHomeMonitorActivity activity;

  /**
   * Listener views are kept here because unbind nulls the activity's fields first and still has to
   * detach their listeners. The back, live-setting, capture and full-screen views have no activity
   * field at all.
   */
  private View videoModeView;

  private View replayView;

  private View replayDateView;

  private View recordView;

  private View speakView;

  private View voiceView;

  private View albumView;

  private View backToLiveView;

  private View backView;

  private View liveSettingView;

  private View captureView;

  private View fullScreenView;

  @SuppressLint("ClickableViewAccessibility")
  public JJHomeMonitorActivity_ViewBinding(final JJHomeMonitorActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    View view;
    // A required view that is missing from the layout, or has another type, throws at once. The
    // description string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.monitor_video_mode_text, "field 'mVideoModeText' and method 'onVideoModeClick'");
    activity.mVideoModeText = Utils.castView(view, R.id.monitor_video_mode_text, "field 'mVideoModeText'", TextView.class);
    videoModeView = view;
    // Debounced listeners drop a click that arrives before an earlier click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onVideoModeClick();
      }
    });
    activity.mWatchCountText = Utils.findRequiredViewAsType(source, R.id.monitor_watch_count_text, "field 'mWatchCountText'", TextView.class);
    activity.mFlowRateText = Utils.findRequiredViewAsType(source, R.id.monitor_flow_rate_text, "field 'mFlowRateText'", TextView.class);
    activity.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.monitor_video_layout, "field 'mVideoLayout'", LinearLayout.class);
    activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.monitor_progress_bar, "field 'mProgressBar'", ContentLoadingProgressBar.class);
    activity.mVideoTipText = Utils.findRequiredViewAsType(source, R.id.monitor_video_tip_text, "field 'mVideoTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.monitor_replay_img, "field 'mReplayImg' and method 'onReplayClick'");
    activity.mReplayImg = Utils.castView(view, R.id.monitor_replay_img, "field 'mReplayImg'", ImageView.class);
    replayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onReplayClick();
      }
    });
    activity.mTimeRuleView = Utils.findRequiredViewAsType(source, R.id.monitor_time_rule_view, "field 'mTimeRuleView'", TimeRuleView.class);
    view = Utils.findRequiredView(source, R.id.replay_date_btn, "field 'mReplayDateBtn' and method 'onReplayDateClick'");
    activity.mReplayDateBtn = Utils.castView(view, R.id.replay_date_btn, "field 'mReplayDateBtn'", Button.class);
    replayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onReplayDateClick();
      }
    });
    activity.mRecordLoadImg = Utils.findRequiredViewAsType(source, R.id.monitor_record_load_img, "field 'mRecordLoadImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.monitor_record_img, "field 'mRecordImg' and method 'onRecordClick'");
    activity.mRecordImg = Utils.castView(view, R.id.monitor_record_img, "field 'mRecordImg'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_speak_img, "field 'mSpeakImg' and method 'onSpeakTouch'");
    activity.mSpeakImg = Utils.castView(view, R.id.monitor_speak_img, "field 'mSpeakImg'", ImageView.class);
    speakView = view;
    // Speak takes raw touch events instead of debounced clicks, so both press and release reach
    // onSpeakTouch. Its return value decides whether the view consumes the gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return activity.onSpeakTouch(event);
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_voice_img, "field 'mVoiceImg' and method 'onVoiceClick'");
    activity.mVoiceImg = Utils.castView(view, R.id.monitor_voice_img, "field 'mVoiceImg'", ImageView.class);
    voiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onVoiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_album_img, "field 'mFileImg' and method 'onAlbumClick'");
    activity.mFileImg = Utils.castView(view, R.id.monitor_album_img, "field 'mFileImg'", ImageView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onAlbumClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_to_live_btn, "field 'mBackToLiveBtn' and method 'onBackPlayClick'");
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    activity.mBackToLiveBtn = view;
    backToLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBackPlayClick();
      }
    });
    activity.mFeederBtn = Utils.findRequiredViewAsType(source, R.id.monitor_feeder_img, "field 'mFeederBtn'", ImageView.class);
    // From here on the views are optional and are null when the layout lacks them, so the activity
    // must check them before use.
    activity.mFeederText = Utils.findOptionalViewAsType(source, R.id.monitor_feeder_text, "field 'mFeederText'", TextView.class);
    activity.mBrightnessSeekBar = Utils.findOptionalViewAsType(source, R.id.monitor_brightness_seek_bar, "field 'mBrightnessSeekBar'", VerticalSeekBar.class);
    activity.mSoundSeekBar = Utils.findOptionalViewAsType(source, R.id.monitor_sound_seek_bar, "field 'mSoundSeekBar'", VerticalSeekBar.class);
    activity.mFlipImg = Utils.findOptionalViewAsType(source, R.id.monitor_flip_img, "field 'mFlipImg'", ImageView.class);
    activity.mLandscapeSpeakImg = Utils.findOptionalViewAsType(source, R.id.monitor_landscape_speak_img, "field 'mLandscapeSpeakImg'", ImageView.class);
    activity.mArmImg = Utils.findOptionalViewAsType(source, R.id.monitor_arm_img, "field 'mArmImg'", ImageView.class);
    activity.mArmText = Utils.findOptionalViewAsType(source, R.id.monitor_arm_text, "field 'mArmText'", TextView.class);
    // These four views bind only a method, so the activity gets no field for them.
    view = Utils.findRequiredView(source, R.id.monitor_back_btn, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_setting_btn, "method 'onLiveSettingClick'");
    liveSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onLiveSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_capture_btn, "method 'onCaptureClick'");
    captureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onCaptureClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitor_full_screen_btn, "method 'onFullScreenClick'");
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onFullScreenClick();
      }
    });
  }

  @Override
  public void unbind() {
    JJHomeMonitorActivity activity = this.activity;
    // A second unbind throws instead of silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mVideoModeText = null;
    activity.mWatchCountText = null;
    activity.mFlowRateText = null;
    activity.mVideoLayout = null;
    activity.mProgressBar = null;
    activity.mVideoTipText = null;
    activity.mReplayImg = null;
    activity.mTimeRuleView = null;
    activity.mReplayDateBtn = null;
    activity.mRecordLoadImg = null;
    activity.mRecordImg = null;
    activity.mSpeakImg = null;
    activity.mVoiceImg = null;
    activity.mFileImg = null;
    activity.mBackToLiveBtn = null;
    activity.mFeederBtn = null;
    activity.mFeederText = null;
    activity.mBrightnessSeekBar = null;
    activity.mSoundSeekBar = null;
    activity.mFlipImg = null;
    activity.mLandscapeSpeakImg = null;
    activity.mArmImg = null;
    activity.mArmText = null;

    // Listeners are cleared through the saved views, because the activity's fields were nulled
    // above.
    videoModeView.setOnClickListener(null);
    videoModeView = null;
    replayView.setOnClickListener(null);
    replayView = null;
    replayDateView.setOnClickListener(null);
    replayDateView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    // The speak view has a touch listener, not a click listener, so the touch listener is cleared
    // here.
    speakView.setOnTouchListener(null);
    speakView = null;
    voiceView.setOnClickListener(null);
    voiceView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    backToLiveView.setOnClickListener(null);
    backToLiveView = null;
    backView.setOnClickListener(null);
    backView = null;
    liveSettingView.setOnClickListener(null);
    liveSettingView = null;
    captureView.setOnClickListener(null);
    captureView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;

    // Base bindings are released last, after this class has dropped its own references.
    super.unbind();
  }
}
