/*
 * Shows and edits a camera's system settings: mirroring, motion and voice detection, resolution,
 * record mode, alarm capture, at-home security and SD card state. onPostCreate creates and starts
 * the presenter, reads the device from the intent and requests its settings. showSettingsInfo, the
 * View callback for settings, stores the bean, saves it and fills the buttons. Each click handler
 * either edits the shared settingsInfo bean or picks a value from a dialog, then passes it to the
 * presenter with the device uid, so both beans must be set before any button is pressed.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.tellaza.aiot.data.bean.CameraSetInfoBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class CameraSystemSettingsActivity extends BaseActivity implements CameraSettingsContract.View {
   @BindView(R.id.alarm_camera_btn)
   CombinationButton mAlarmCameraBtn;
   @BindView(R.id.disarm_close_video_btn)
   CombinationButton mDisarmCloseVideoBtn;
   @BindView(R.id.mirror_flip_btn)
   CombinationButton mMirrorFlipBtn;
   @BindView(R.id.motion_detection_btn)
   CombinationButton mMotionDetectionBtn;
   @BindView(R.id.record_mode_btn)
   CombinationButton mRecordModeBtn;
   @BindView(R.id.resolution_btn)
   CombinationButton mResolutionBtn;
   @BindView(R.id.sd_card_free_btn)
   CombinationButton mSDCardFreeBtn;
   @BindView(R.id.sd_card_total_btn)
   CombinationButton mSDCardTotalBtn;
   @BindView(R.id.sd_format_btn)
   CombinationButton mSDFormatBtn;
   @BindView(R.id.voice_detection_btn)
   CombinationButton mVoiceDetectionBtn;
   /**
    * Set from the intent in onPostCreate and replaced by setDeviceInfo; every presenter call reads
    * its uid.
    */
   private DeviceInfoBean deviceInfo;
   /**
    * Starts as an empty bean so the toggles have something to modify before real settings arrive,
    * and is replaced on each showSettingsInfo call.
    */
   private CameraSetInfoBean settingsInfo;
   /**
    * Only assigned through setPresenter; the null checks in onPostCreate and in the format
    * confirmation rely on that.
    */
   private CameraSettingsContract.Presenter presenter;

   @Override
   public void setPresenter(CameraSettingsContract.Presenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void deleteDeviceError() {
   }

   @Override
   public void deleteDeviceSuccess() {
      // Opens MainActivity and finishes this screen so it does not stay on the back stack.
      this.startActivity(new Intent(this, MainActivity.class));
      this.finish();
   }

   @Override
   public void goToNetConfig(DeviceTypeBean deviceType) {
      // Passes the device type bean, its network type and a flag set to true as three extras.
      this.startActivity((new Intent(this, NetConfigDeviceResetActivity.class)).putExtra("DEVICE_TYPE_DATA", deviceType).putExtra("DEVICE_NET_CONFIG_TYPE", deviceType.getNetType()).putExtra("DEVICE_NET_CONFIG_NOT_BIND", true));
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Acts only for request code 1024 with RESULT_OK (-1) and a non-null intent; any other
      // result is ignored.
      if (requestCode == 1024 && resultCode == -1 && data != null) {
         // The room's number and name are copied into a clone, so this.deviceInfo itself is not
         // modified here.
         DeviceRoomBean room = (DeviceRoomBean)data.getSerializableExtra("RESULT_DATA");
         DeviceInfoBean changedInfo = this.deviceInfo.clone();
         changedInfo.setRoomSn(room.getNumber());
         changedInfo.setRoomName(room.getName());
         this.presenter.changeDeviceInfo(changedInfo);
      }

   }

   @OnClick({R.id.alarm_camera_btn})
   void onAlarmCameraClick() {
      // The value sent is the opposite of the current check state: an unchecked switch sends 1 and
      // a checked one sends 0. The switch is not flipped here; showSettingsInfo sets it from
      // getCapture() == 1 when settings are next shown.
      int capture;
      if (!this.mAlarmCameraBtn.isChecked()) {
         capture = 1;
      } else {
         capture = 0;
      }

      this.settingsInfo.setCapture(capture);
      // The bean is changed in place before the call, so settingsInfo already holds the new value
      // whatever the presenter does with it.
      this.presenter.updateSettingsInfo(this.deviceInfo.getUid(), 74, this.settingsInfo);
   }

   @OnClick({R.id.disarm_close_video_btn})
   void onAtHomeSecurityClick() {
      int security;
      // Same inversion as the capture toggle: unchecked sends 1, checked sends 0.
      if (!this.mDisarmCloseVideoBtn.isChecked()) {
         security = 1;
      } else {
         security = 0;
      }

      this.settingsInfo.setSecurity(security);
      this.presenter.updateSettingsInfo(this.deviceInfo.getUid(), 75, this.settingsInfo);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_camera_system_settings);
      ButterKnife.bind(this);
   }

   @OnClick({R.id.mirror_flip_btn})
   void onMirrorFlipClick() {
      int mirror;
      // Same inversion: unchecked sends 1, checked sends 0, and the switch itself is only updated
      // by showSettingsInfo.
      if (!this.mMirrorFlipBtn.isChecked()) {
         mirror = 1;
      } else {
         mirror = 0;
      }

      this.settingsInfo.setMirror(mirror);
      this.presenter.updateSettingsInfo(this.deviceInfo.getUid(), 70, this.settingsInfo);
   }

   @OnClick({R.id.motion_detection_btn})
   void onMotionDetectionClick() {
      // The chosen row index is stored unchanged as the motion detection value, so the order of
      // this string array defines the values: picking the third row stores 2.
      String[] items = StringUtils.getStringArray(R.array.settings_camera_motion_detection);
      (new AlertDialog.Builder(this)).setItems(items, (dialog, which) -> {
         this.settingsInfo.setMotionDetection(which);
         this.presenter.updateSettingsInfo(this.deviceInfo.getUid(), 71, this.settingsInfo);
      }).show();
   }

   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      (new CameraSettingsPresenter(this.getApplicationContext(), this, this.getLifecycleProvider())).start();
      // The presenter above is created and started before the intent is read; if DEVICE_DATA is
      // missing the activity finishes without requesting any settings.
      this.deviceInfo = (DeviceInfoBean)this.getIntent().getSerializableExtra("DEVICE_DATA");
      if (this.deviceInfo == null) {
         this.finish();
      } else {
         this.settingsInfo = new CameraSetInfoBean();
         // Both lookups use the same uid and run in this order, and only once a presenter has been
         // registered.
         if (this.presenter != null) {
            this.presenter.getDBDeviceSetBean(this.deviceInfo.getUid());
            this.presenter.getSettingsInfo(this.deviceInfo.getUid());
         }

      }
   }

   @OnClick({R.id.record_mode_btn})
   void onRecordMode() {
      CharSequence[] items = new CharSequence[]{this.getString(R.string.close), this.getString(R.string.alarm_record), this.getString(R.string.continuous_record)};
      (new AlertDialog.Builder(this)).setItems(items, (dialog, which) -> {
         // The row index goes out as the record mode: 0 close, 1 alarm recording, 2 continuous,
         // the same order showRecordMode uses to display it.
         this.presenter.setRecordMode(this.deviceInfo.getUid(), which);
      }).show();
   }

   @OnClick({R.id.resolution_btn})
   public void onResolutionClick() {
      CharSequence[] items = new CharSequence[]{this.getString(R.string.settings_camera_resolution_high_definition), this.getString(R.string.settings_camera_resolution_fluency), this.getString(R.string.settings_camera_resolution_standar)};
      // list position -> resolution value sent to the device
      (new AlertDialog.Builder(this)).setItems(items, (dialog, which) -> {
         // Example: tapping the second row (fluency) sends 0, the first sends 2 and the third
         // sends 1.
         this.presenter.setDeviceDpi(this.deviceInfo.getUid(), new int[]{2, 0, 1}[which]);
      }).show();
   }

   @OnClick({R.id.sd_format_btn})
   public void onSdCardFormatClick() {
      // When isExitTFCard() is true the no_sd_card error is shown and no dialog opens; a null
      // settingsInfo goes straight to the confirmation dialog.
      CameraSetInfoBean info = this.settingsInfo;
      if (info != null && info.isExitTFCard()) {
         this.showError(this.getString(R.string.no_sd_card));
      } else {
         this.showConfirmDialog(this.getString(R.string.sd_card_format_confirm), () -> {
            // The presenter is checked when the user confirms, not when the dialog is built.
            if (this.presenter != null) {
               this.presenter.formatSDCard(this.deviceInfo.getUid());
            }

         });
      }
   }

   @OnClick({R.id.voice_detection_btn})
   void onVoiceDetectionClick() {
      String[] items = StringUtils.getStringArray(R.array.settings_camera_voice_detection);
      (new AlertDialog.Builder(this)).setItems(items, (dialog, which) -> {
         // As with motion detection, the row index itself becomes the stored value.
         this.settingsInfo.setVoiceDetection(which);
         this.presenter.updateSettingsInfo(this.deviceInfo.getUid(), 72, this.settingsInfo);
      }).show();
   }

   @Override
   public void setDeviceInfo(DeviceInfoBean deviceInfo) {
      this.deviceInfo = deviceInfo;
      // Posts the new device under UPDATE_DEVICE_INFO, then an UPDATE_DEVICE_LIST event carrying
      // false, on the global bus.
      AppInjector.component.globalBus().post("UPDATE_DEVICE_INFO", deviceInfo);
      AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
   }

   @Override
   public void showSettingsInfo(CameraSetInfoBean settingsInfo) {
      this.settingsInfo = settingsInfo;
      // Every settings delivery is saved through the presenter under the current device uid before
      // the widgets are filled.
      this.presenter.saveDeviceSetBeanToDB(this.deviceInfo.getUid(), settingsInfo);
      // Switches are checked exactly when their value is 1; the text rows use the bean's own
      // string forms.
      this.mMirrorFlipBtn.setChecked(settingsInfo.getMirror() == 1);
      this.mMotionDetectionBtn.setRightText(settingsInfo.getMotionDetectionStr());
      this.mVoiceDetectionBtn.setRightText(settingsInfo.getVoiceDetectionStr());
      this.mResolutionBtn.setRightText(settingsInfo.getResolutionStr());
      this.mAlarmCameraBtn.setChecked(settingsInfo.getCapture() == 1);
      this.mDisarmCloseVideoBtn.setChecked(settingsInfo.getSecurity() == 1);
      // Disk sizes are converted to strings and inserted into the sd_card_size_value format.
      this.mSDCardTotalBtn.setRightText(this.getString(R.string.sd_card_size_value, new Object[]{String.valueOf(settingsInfo.getDiskTotal())}));
      this.mSDCardFreeBtn.setRightText(this.getString(R.string.sd_card_size_value, new Object[]{String.valueOf(settingsInfo.getDiskFree())}));
      String formatText;
      // The same isExitTFCard() test used by onSdCardFormatClick decides whether the format row
      // shows no_sd_card or an empty string.
      if (settingsInfo.isExitTFCard()) {
         formatText = this.getString(R.string.no_sd_card);
      } else {
         formatText = "";
      }

      this.mSDFormatBtn.setRightText(formatText);
      this.showRecordMode(settingsInfo.getRecordMode());
   }

   private void showRecordMode(int recordMode) {
      String[] modes = new String[]{this.getString(R.string.close), this.getString(R.string.alarm_record), this.getString(R.string.continuous_record)};
      CombinationButton button = this.mRecordModeBtn;
      String text;
      // Values 0 to 2 index the three mode names, and 3 or more shows record_all_day: for example
      // 1 shows alarm_record and 5 shows record_all_day.
      if (recordMode >= modes.length) {
         text = this.getString(R.string.record_all_day);
      } else {
         text = modes[recordMode];
      }

      button.setRightText(text);
   }
}
