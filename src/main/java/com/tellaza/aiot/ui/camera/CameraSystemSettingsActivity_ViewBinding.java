/*
 * Connects the camera system settings layout to CameraSystemSettingsActivity. The constructor
 * finds each required view, casts it to CombinationButton and stores it in the activity's
 * annotated field. Eight of them also get a debouncing listener that calls the matching click
 * handler. Those eight views are kept here too, so unbind can detach their listeners after
 * clearing the activity's fields. A second unbind throws.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.R;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellaza.aiot.ui.base.BaseActivity_ViewBinding;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class CameraSystemSettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
   /**
    * Null after unbind; that null is how a repeated unbind is detected.
    */
   private CameraSystemSettingsActivity target;
   /**
    * Each view field exists only so unbind can remove the listener set in the constructor.
    */
   private View mirrorFlipBtnView;
   private View motionDetectionBtnView;
   private View voiceDetectionBtnView;
   private View resolutionBtnView;
   private View recordModeBtnView;
   private View alarmCameraBtnView;
   private View disarmCloseVideoBtnView;
   private View sdFormatBtnView;

   public CameraSystemSettingsActivity_ViewBinding(CameraSystemSettingsActivity target, View source) {
      super(target, source);
      this.target = target;
      // findRequiredView throws when the id is absent and castView throws when the view is not a
      // CombinationButton; the quoted text names the field and method in that error, so a layout
      // mismatch fails while the screen is being bound.
      View view = Utils.findRequiredView(source, R.id.mirror_flip_btn, "field 'mMirrorFlipBtn' and method 'onMirrorFlipClick'");
      target.mMirrorFlipBtn = Utils.castView(view, R.id.mirror_flip_btn, "field 'mMirrorFlipBtn'", CombinationButton.class);
      this.mirrorFlipBtnView = view;
      // The debouncing listener filters rapid repeated taps, so a quick double tap normally
      // triggers onMirrorFlipClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onMirrorFlipClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.motion_detection_btn, "field 'mMotionDetectionBtn' and method 'onMotionDetectionClick'");
      target.mMotionDetectionBtn = Utils.castView(view, R.id.motion_detection_btn, "field 'mMotionDetectionBtn'", CombinationButton.class);
      this.motionDetectionBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onMotionDetectionClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.voice_detection_btn, "field 'mVoiceDetectionBtn' and method 'onVoiceDetectionClick'");
      target.mVoiceDetectionBtn = Utils.castView(view, R.id.voice_detection_btn, "field 'mVoiceDetectionBtn'", CombinationButton.class);
      this.voiceDetectionBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onVoiceDetectionClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.resolution_btn, "field 'mResolutionBtn' and method 'onResolutionClick'");
      target.mResolutionBtn = Utils.castView(view, R.id.resolution_btn, "field 'mResolutionBtn'", CombinationButton.class);
      this.resolutionBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onResolutionClick();
         }
      });
      // This one calls onRecordMode, the handler name exactly as the activity declares it;
      // renaming either side without the other breaks this call.
      view = Utils.findRequiredView(source, R.id.record_mode_btn, "field 'mRecordModeBtn' and method 'onRecordMode'");
      target.mRecordModeBtn = Utils.castView(view, R.id.record_mode_btn, "field 'mRecordModeBtn'", CombinationButton.class);
      this.recordModeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onRecordMode();
         }
      });
      view = Utils.findRequiredView(source, R.id.alarm_camera_btn, "field 'mAlarmCameraBtn' and method 'onAlarmCameraClick'");
      target.mAlarmCameraBtn = Utils.castView(view, R.id.alarm_camera_btn, "field 'mAlarmCameraBtn'", CombinationButton.class);
      this.alarmCameraBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onAlarmCameraClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.disarm_close_video_btn, "field 'mDisarmCloseVideoBtn' and method 'onAtHomeSecurityClick'");
      target.mDisarmCloseVideoBtn = Utils.castView(view, R.id.disarm_close_video_btn, "field 'mDisarmCloseVideoBtn'", CombinationButton.class);
      this.disarmCloseVideoBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onAtHomeSecurityClick();
         }
      });
      view = Utils.findRequiredView(source, R.id.sd_format_btn, "field 'mSDFormatBtn' and method 'onSdCardFormatClick'");
      target.mSDFormatBtn = Utils.castView(view, R.id.sd_format_btn, "field 'mSDFormatBtn'", CombinationButton.class);
      this.sdFormatBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.onSdCardFormatClick();
         }
      });
      // The two SD card size rows are display-only: they are bound without listeners, so unbind
      // only nulls their fields.
      target.mSDCardTotalBtn = Utils.findRequiredViewAsType(source, R.id.sd_card_total_btn, "field 'mSDCardTotalBtn'", CombinationButton.class);
      target.mSDCardFreeBtn = Utils.findRequiredViewAsType(source, R.id.sd_card_free_btn, "field 'mSDCardFreeBtn'", CombinationButton.class);
   }

   /**
    * Order matters: the target reference is cleared first so a repeated call throws, then the ten
    * activity fields, then the eight listeners, and the base binding last.
    */
   @Override
   public void unbind() {
      CameraSystemSettingsActivity target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.mMirrorFlipBtn = null;
         target.mMotionDetectionBtn = null;
         target.mVoiceDetectionBtn = null;
         target.mResolutionBtn = null;
         target.mRecordModeBtn = null;
         target.mAlarmCameraBtn = null;
         target.mDisarmCloseVideoBtn = null;
         target.mSDFormatBtn = null;
         target.mSDCardTotalBtn = null;
         target.mSDCardFreeBtn = null;
         // Removing each listener drops the anonymous class that captures target, so the views
         // stop referring to the activity.
         this.mirrorFlipBtnView.setOnClickListener(null);
         this.mirrorFlipBtnView = null;
         this.motionDetectionBtnView.setOnClickListener(null);
         this.motionDetectionBtnView = null;
         this.voiceDetectionBtnView.setOnClickListener(null);
         this.voiceDetectionBtnView = null;
         this.resolutionBtnView.setOnClickListener(null);
         this.resolutionBtnView = null;
         this.recordModeBtnView.setOnClickListener(null);
         this.recordModeBtnView = null;
         this.alarmCameraBtnView.setOnClickListener(null);
         this.alarmCameraBtnView = null;
         this.disarmCloseVideoBtnView.setOnClickListener(null);
         this.disarmCloseVideoBtnView = null;
         this.sdFormatBtnView.setOnClickListener(null);
         this.sdFormatBtnView = null;
         super.unbind();
      }
   }
}
