/*
 * Shows the alarm system's settings for one device passed in the launching intent, and forwards
 * each row's tap either to a sub-screen or to a presenter call. After the layout and event-bus
 * registration in onCreate, onPostCreate creates the presenter, reads the device, and asks for the
 * stored and then the current settings. Settings arrive in showSettingsInfo, directly or via the
 * "UPDATE_ALARM_SETTINGS_INFO" bus tag, which decides which rows are visible and fills their
 * values. Changes made through the presenter come back in setDeviceInfo, which replaces the held
 * device and broadcasts it on the global bus.
 */
package com.tellaza.aiot.ui.alarm.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.alarm.contact.AlarmContactListActivity;
import com.tellaza.aiot.ui.alarm.set.arm.AlarmAutoArmListActivity;
import com.tellaza.aiot.ui.alarm.set.battery.AlarmBatterySettingActivity;
import com.tellaza.aiot.ui.alarm.set.delay.AlarmSettingsDelayActivity;
import com.tellaza.aiot.ui.alarm.set.password.AlarmPasswordActivity;
import com.tellaza.aiot.ui.alarm.set.siren.ArmSirenSingSettingActivity;
import com.tellaza.aiot.ui.alarm.set.volume.AlarmVolumeSettingActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.sensor.DeviceSensorListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.utils.TimeUtil;

public class AlarmSystemSettingsActivity extends BaseActivity implements AlarmSettingsContract.View {

  @BindView(R.id.auto_arm_set)
  CombinationButton mAutoArmBtn;
  @BindView(R.id.device_sensor_set)
  CombinationButton mSensorBtn;
  @BindView(R.id.screen_save_set)
  CombinationButton mScreenSaverBtn;
  @BindView(R.id.device_alarm_set1)
  CombinationButton mDelayBtn;
  @BindView(R.id.device_alarm_set2)
  CombinationButton mSirenBtn;
  @BindView(R.id.device_alarm_set3)
  CombinationButton mVolumeBtn;
  @BindView(R.id.device_alarm_set4)
  CombinationButton mPasswordBtn;
  @BindView(R.id.contact_set)
  CombinationButton mContactSetBtn;
  @BindView(R.id.device_alarm_set6)
  CombinationButton mBatteryBtn;
  @BindView(R.id.device_key_lock)
  CombinationButton mKeyLockbtn;
  @BindView(R.id.time_zone_set)
  CombinationButton mTimeZoneBtn;
  /**
   * Filled only through setPresenter; until then it is null, which is why onPostCreate checks it
   * before loading settings.
   */
  private AlarmSettingsContract.Presenter presenter;
  private DeviceInfoBean deviceInfo;
  /**
   * Null until the first showSettingsInfo call, so the delay, siren, volume and battery screens
   * get a null "DEVICE_SETTINGS_DATA" extra if tapped before settings arrive.
   */
  private DeviceSettings settingsInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_settings);
    ButterKnife.bind(this);
    // Registering here lets showSettingsInfo receive "UPDATE_ALARM_SETTINGS_INFO" posts; onDestroy
    // unregisters so no event reaches a destroyed activity.
    AppInjector.component.globalBus().register(this);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The presenter is started before the device is read, so if the extra is missing the presenter
    // still exists while the activity finishes.
    new AlarmSettingsPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

    deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
    // Without a device there is no UID for any request, so the screen closes before any presenter
    // call or visibility change.
    if (deviceInfo == null) {
      finish();
      return;
    }

    if (presenter != null) {

      // The stored settings are requested before the live ones.
      presenter.getDBDeviceSetBean(deviceInfo.getUid());

      presenter.getSettingsInfo(deviceInfo.getUid());
    }

    // Auto-arm is offered only when the device type is exactly 2; every other type hides the row.
    mAutoArmBtn.setVisibility(
        deviceInfo.getDevType() == 2 ? android.view.View.VISIBLE : android.view.View.GONE);

    // The sensor row needs both type 2 and sensor support; for example a type 2 device without
    // sensor support hides it.
    mSensorBtn.setVisibility(
        deviceInfo.getDevType() == 2 && deviceInfo.isSupportSensor()
            ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @OnClick(R.id.device_sensor_set)
  void onSensorClick() {
    startActivity(new Intent(this, DeviceSensorListActivity.class).putExtra("DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA")));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result for request 1024 that carries data is handled; the data's
    // "RESULT_DATA" extra is read as the chosen room.
    if (requestCode == 1024 && resultCode == Activity
        .RESULT_OK && data != null) {
      DeviceRoomBean bean =
          (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");

      // The room change is applied to a copy passed to the presenter; the held deviceInfo is
      // replaced only when setDeviceInfo reports the change.
      DeviceInfoBean dev = deviceInfo.clone();

      dev.setRoomSn(bean.getNumber());
      dev.setRoomName(bean.getName());

      presenter.changeDeviceInfo(dev);
    }
  }

  @OnClick(R.id.auto_arm_set)
  void onAutoArmClick() {
    startActivity(new Intent(this, AlarmAutoArmListActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA")));
  }

  /**
   * This screen and the siren, volume and battery screens also receive the latest fetched
   * settings, while the password and contact screens get only the device.
   */
  @OnClick(R.id.device_alarm_set1)
  void onDelayClick() {
    startActivity(new Intent(this, AlarmSettingsDelayActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA"))
        .putExtra("DEVICE_SETTINGS_DATA", settingsInfo));
  }

  @OnClick(R.id.device_alarm_set2)
  void onSirenAndRingClick() {
    startActivity(new Intent(this, ArmSirenSingSettingActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA"))
        .putExtra("DEVICE_SETTINGS_DATA", settingsInfo));
  }

  @OnClick(R.id.device_alarm_set3)
  void onVolumeSetClick() {
    startActivity(new Intent(this, AlarmVolumeSettingActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA"))
        .putExtra("DEVICE_SETTINGS_DATA", settingsInfo));
  }

  @OnClick(R.id.device_alarm_set4)
  void onDevicePasswordSetClick() {
    startActivity(new Intent(this, AlarmPasswordActivity.class).putExtra(
      "DEVICE_DATA",
      getIntent().getSerializableExtra("DEVICE_DATA")));
  }

  @OnClick(R.id.contact_set)
  void onContactClick() {
    startActivity(new Intent(this, AlarmContactListActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA")));
  }

  @OnClick(R.id.device_alarm_set6)
  void onBatteryClick() {
    startActivity(new Intent(this, AlarmBatterySettingActivity.class).putExtra(
        "DEVICE_DATA",
        getIntent().getSerializableExtra("DEVICE_DATA"))
        .putExtra("DEVICE_SETTINGS_DATA", settingsInfo));
  }

  @OnClick(R.id.device_key_lock)
  void onKeyLockClick() {
    // Sends the opposite of the switch's current state: a checked switch sends 0, an unchecked one
    // sends 1. The switch itself is updated only when new settings reach showSettingsInfo.
    presenter.setKeyLock(deviceInfo.getUid(), !mKeyLockbtn.isChecked() ? 1 : 0);
  }

  @OnClick(R.id.screen_save_set)
  void onScreensaverClick() {
    String[] tempList = getResources().getStringArray(R.array.system_screensaver);

    // The chosen item's index in the system_screensaver array is sent as the screensaver model, so
    // the array order must match the values the presenter expects.
    new  AlertDialog.Builder(this)
            .setItems(tempList, (dialog, which) ->
                    presenter.setScreensaver(deviceInfo.getUid(), which)).show();
  }

  @OnClick(R.id.time_zone_set)
  void onTimeZoneClick() {
    // Nothing is sent unless the user confirms; for example at UTC+8 an offset of 28800000 ms
    // divided by 60000 sends 480.
    new ConfirmDialog.Builder(this).setContentStr(getString(R.string.object_set_time_tip))
        .setConfirmStr(getString(R.string.dialog_confirm), dialog -> {
          // current time in seconds, time zone offset in minutes
          presenter.syncTimeZone(deviceInfo.getUid(),
              System.currentTimeMillis() / 1000,
              TimeUtil.getTimeZoneOffset() / 60000);
          dialog.dismiss();
        })
        .setCancel(getString(R.string.dialog_cancel), Dialog::cancel)
        .build()
        .show();
  }

  /**
   * Called with the presenter created in onPostCreate; all later presenter calls depend on it.
   */
  @Override
  public void setPresenter(AlarmSettingsContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setDeviceInfo(DeviceInfoBean info) {
    // Replacing the held device means later edits, such as a room change, start from the updated
    // record.
    deviceInfo = info;

    // The changed device and a list refresh request carrying false are posted so other screens
    // subscribed to these tags can update.
    AppInjector.component.globalBus()
        .post("UPDATE_DEVICE_INFO", info);
    AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
  }

  /**
   * Runs on the main thread whether it comes from the bus or from the presenter directly, so it
   * can touch views.
   */
  @Subscribe(
      tags = @Tag("UPDATE_ALARM_SETTINGS_INFO"),
      thread = EventThread.MAIN_THREAD
  )
  @Override
  public void showSettingsInfo(DeviceSettings settings) {

    settingsInfo = settings;

    // Each received settings object is written back to local storage for this device before the
    // rows are updated.
    presenter.saveDeviceSetBeanToDB(deviceInfo.getUid(), settings);

    // Each optional row is shown only if the settings report the matching capability; for example
    // the delay row appears if either the exit or the entry delay is present.
    mDelayBtn.setVisibility(settings.hasExtDelay() || settings.hasEnterDelay()
        ? android.view.View.VISIBLE : android.view.View.GONE);
    mBatteryBtn.setVisibility(settings.hasAcOff() || settings.hasAcOn()
        ? android.view.View.VISIBLE : android.view.View.GONE);
    mVolumeBtn.setVisibility(settings.hasAnyVolume() ? android.view.View.VISIBLE : android.view.View.GONE);

    mPasswordBtn.setVisibility(settings.isPassword()
      ? android.view.View.VISIBLE : android.view.View.GONE);

    mScreenSaverBtn.setVisibility(settings.hasScreensaver()
      ? android.view.View.VISIBLE : android.view.View.GONE);

    mKeyLockbtn.setVisibility(settings.hasKeyLock()
      ? android.view.View.VISIBLE : android.view.View.GONE);

    // The contact row needs both device type 2 and number-only settings.
    mContactSetBtn.setVisibility(deviceInfo.getDevType() == 2
      && settings.isNumberOnly() ? android.view.View.VISIBLE : android.view.View.GONE);

    mScreenSaverBtn.setRightText(settings.getScreensaverName());

    // Only a key lock value of 1 shows as checked; any other value shows unchecked.
    mKeyLockbtn.setChecked(settings.getKeyLock() == 1);

    mTimeZoneBtn.setRightText(settings.getTimeZoneText());
  }

  /**
   * After deletion the app returns to MainActivity and this screen closes.
   */
  @Override
  public void deleteDeviceSuccess() {
    startActivity(new Intent(this, MainActivity.class));
    finish();
  }

  @Override
  public void deleteDeviceError() {

  }

  @Override
  public void goToNetConfig(DeviceTypeBean typeData) {
    // Opens the reset screen with the device type, its network configuration type, and a flag set
    // to true under "DEVICE_NET_CONFIG_NOT_BIND".
    startActivity(new Intent(this, NetConfigDeviceResetActivity.class).putExtra(
        "DEVICE_TYPE_DATA", typeData)
        .putExtra("DEVICE_NET_CONFIG_TYPE", typeData.getNetType())
        .putExtra("DEVICE_NET_CONFIG_NOT_BIND", true));
  }

  @Override
  protected void onDestroy() {
    // Unregistration comes before super.onDestroy, undoing the registration made in onCreate.
    AppInjector.component.globalBus().unregister(this);
    super.onDestroy();
  }
}
