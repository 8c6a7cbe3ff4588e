/*
 * Shows and edits one camera's settings. onPostCreate creates and starts the presenter, reads the
 * DEVICE_DATA extra, fills the rows and asks for stored and live settings. Edits never change
 * deviceInfo directly: each handler changes a clone and passes it to presenter.changeDeviceInfo,
 * and setDeviceInfo replaces the field, refreshes the rows and broadcasts the change on the global
 * bus. Room and standby Wi-Fi choices come back through onActivityResult under request codes 1024
 * and 2048. Camera settings arrive in showSettingsInfo, which caches them in cameraSetInfo and
 * saves them through the presenter.
 */
package com.tellaza.aiot.ui.camera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.CameraSetInfoBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.alarm.set.AlarmSystemSettingsActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.EditDialog;
import com.tellaza.aiot.utils.TimeUtil;

public class CameraSettingsActivity extends BaseActivity implements CameraSettingsContract.View {

    @BindView(R.id.cbtn_device_name)
    CombinationButton mDeviceNameBtn;
    @BindView(R.id.cbtn_device_uid)
    CombinationButton mDeviceUidBtn;
    @BindView(R.id.cbtn_device_wifi)
    CombinationButton mDeviceWifiBtn;
    @BindView(R.id.cbtn_device_phone)
    CombinationButton mDevicePhoneBtn;
    @BindView(R.id.cbtn_standby_wifi)
    CombinationButton mStandbyWifiBtn;
    @BindView(R.id.cbtn_device_version)
    CombinationButton mDeviceVersionBtn;
    @BindView(R.id.cbtn_device_room)
    CombinationButton mDeviceRoomBtn;
    @BindView(R.id.cbtn_delete_device)
    CombinationButton mDeleteDeviceBtn;
    // 定时校时
    @BindView(R.id.cbtn_time_zone)
    CombinationButton mTimeZoneBtn;
    @BindView(R.id.cbtn_device_member)
    CombinationButton mDeviceMemberBtn;
    @BindView(R.id.btn_shared)
    ImageButton mSharedBtn;
    @BindView(R.id.cbtn_indicator_light)
    CombinationButton mIndicatorLightBtn;
    @BindView(R.id.cbtn_alarm_set)
    CombinationButton mAlarmSetBtn;
    /**
     * Assigned only through setPresenter. The click handlers call it without a null check, so they
     * depend on it being set before any click arrives.
     */
    private CameraSettingsContract.Presenter presenter;
    /**
     * Device as currently shown. It starts from the DEVICE_DATA extra and is replaced only in
     * setDeviceInfo; edits work on clones, so it stays unchanged until a new one is delivered
     * there.
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Begins as a freshly constructed bean in onPostCreate, so the indicator-light click has an
     * object to modify before settings arrive; showSettingsInfo replaces it.
     */
    private CameraSetInfoBean cameraSetInfo;

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }

    @Override
    public void setPresenter(CameraSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deleteDeviceError() {
        // Re-enables the delete row that onDeleteDeviceClick disabled while the request was
        // pending.
        mDeleteDeviceBtn.setEnabled(true);
    }

    @Override
    public void deleteDeviceSuccess() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void goToNetConfig(DeviceTypeBean deviceType) {
        // Opens the reset step of network setup with the type itself, its net type and the
        // not-bind flag set to true.
        startActivity(new Intent(this, NetConfigDeviceResetActivity.class)
                .putExtra("DEVICE_TYPE_DATA", deviceType)
                .putExtra("DEVICE_NET_CONFIG_TYPE", deviceType.getNetType())
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1024 is the room picker from onDeviceRoomClick; the returned room's number
        // and name become the clone's room serial and name. Cancelled results or a null intent
        // change nothing.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK && data != null) {
            DeviceRoomBean roomBean = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean deviceInfoBean = deviceInfo.clone();
            deviceInfoBean.setRoomSn(roomBean.getNumber());
            deviceInfoBean.setRoomName(roomBean.getName());
            presenter.changeDeviceInfo(deviceInfoBean);
        } else if (requestCode == 2048 && resultCode == Activity.RESULT_OK && data != null) {
            WifiInfoBean wifiInfoBean = (WifiInfoBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean deviceInfoBean = deviceInfo.clone();
            deviceInfoBean.setStandbyWifi(wifiInfoBean.getSsid());
            deviceInfoBean.setStandbyPassword(wifiInfoBean.getPassword());
            presenter.changeDeviceInfo(deviceInfoBean);
        }
    }

    @OnClick(R.id.cbtn_alarm_set)
    void onAlarmSettingsClick() {
        startActivity(new Intent(this, AlarmSystemSettingsActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.cbtn_system_settings)
    void onCameraSysSettingClick() {
        startActivity(new Intent(this, CameraSystemSettingsActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_settings);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.cbtn_delete_device)
    void onDeleteDeviceClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.qs_tip_delete_device))
                .setConfirmStr(getString(R.string.btn_text_yes), dialog -> {
                    presenter.deleteDevice(deviceInfo.getUid());
                    // The row is disabled after the request is sent so it cannot be fired twice;
                    // deleteDeviceError re-enables it, and deleteDeviceSuccess leaves the screen.
                    mDeleteDeviceBtn.setEnabled(false);

                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::dismiss)
                .build().show();
    }

    @OnClick(R.id.cbtn_device_help)
    void onDeviceHelpClick() {
        WebActivity.start(this, deviceInfo.getManualUrl());
    }

    @OnClick(R.id.cbtn_device_member)
    void onDeviceMemberClick() {
        startActivity(new Intent(this, DeviceMemberManagerActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.cbtn_device_name)
    void onDeviceNameClick() {
        new EditDialog.Builder(this)
                .setContentStr(mDeviceNameBtn.getRightText())
                .setConfirmStr(getString(R.string.btn_text_save), dialog -> {
                    String deviceName = dialog.getEditString();

                    // A name must be non-empty and at most 30 characters, e.g. 31 characters shows
                    // the length error. Returning before dismiss keeps the dialog open for
                    // correction.
                    if (TextUtils.isEmpty(deviceName)) {
                        showError(getString(R.string.tip_device_name_null));
                        return;
                    }
                    if (deviceName.length() > 30) {
                        showError(getString(R.string.text_device_name_error));
                        return;
                    }

                    DeviceInfoBean deviceInfoBean = deviceInfo.clone();
                    deviceInfoBean.setDevName(deviceName);
                    presenter.changeDeviceInfo(deviceInfoBean);

                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::dismiss)
                .build().show();
    }

    @OnClick(R.id.cbtn_device_phone)
    void onDevicePhoneClick() {
        new EditDialog.Builder(this)
                .setTitleStr(getString(R.string.alarm_phone))
                .setContentStr(mDevicePhoneBtn.getRightText())
                .setInputType(3)
                .setMaxLen(30)
                .setConfirmStr(getString(R.string.btn_text_save), dialog -> {
                    String deviceName = dialog.getEditString();

                    if (TextUtils.isEmpty(deviceName)) {
                        showError(getString(R.string.tip_device_name_null));
                        return;
                    }

                    DeviceInfoBean deviceInfoBean = deviceInfo.clone();
                    deviceInfoBean.setSimNumber(deviceName);
                    presenter.changeDeviceInfo(deviceInfoBean);
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::dismiss)
                .build().show();
    }

    @OnClick(R.id.cbtn_device_room)
    void onDeviceRoomClick() {
        // Only devices with authority may change rooms; others see a hint. The picker gets the
        // current room number and replies under request code 1024.
        if (!deviceInfo.isAuthority()) {
            showError(getString(R.string.qs_tip_member_room));
            return;
        }
        startActivityIfNeeded(new Intent(this, RoomListActivity.class)
                .putExtra("ROOM_NUMBER", deviceInfo.getRoomSn()), 1024);
    }

    @OnClick(R.id.cbtn_indicator_light)
    void onIndicatorLightClick() {
        // 修改指示灯
        cameraSetInfo.setLed(!mIndicatorLightBtn.isChecked() ? 1 : 0);
        presenter.updateSettingsInfo(deviceInfo.getUid(), 91, cameraSetInfo);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is created before the extra is read, so it exists even when the screen
        // finishes for lack of device data.
        new CameraSettingsPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without DEVICE_DATA there is nothing to show, so the screen closes before any row reads
        // deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }
        // The version from the device data is shown first and is overwritten by the camera's own
        // version once showSettingsInfo runs.
        mDeviceVersionBtn.setRightText(deviceInfo.getVersion());
        cameraSetInfo = new CameraSetInfoBean();
        // Requests the stored settings and then the live ones for this UID; skipped if
        // setPresenter has not been called by now.
        if (presenter != null) {
            presenter.getDBDeviceSetBean(deviceInfo.getUid());
            presenter.getSettingsInfo(deviceInfo.getUid());
        }
        mDeviceUidBtn.setRightText(deviceInfo.getUid());
        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());

        // The share button shows only with authority, the alarm row only when sensors are
        // supported, and the phone row only when isNumber holds.
        mSharedBtn.setVisibility(deviceInfo.isAuthority() ? android.view.View.VISIBLE : android.view.View.GONE);
        mDeviceMemberBtn.setRightText(deviceInfo.getAuthString());
        mDevicePhoneBtn.setRightText(deviceInfo.getSimNumber());

        mStandbyWifiBtn.setRightText(deviceInfo.getStandbyWifi());

        mAlarmSetBtn.setVisibility(deviceInfo.isSupportSensor() ? android.view.View.VISIBLE : android.view.View.GONE);
        mDevicePhoneBtn.setVisibility(deviceInfo.isNumber() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @OnClick(R.id.cbtn_reboot_device)
    void onRebootDeviceClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.reboot_device_hint))
                .setConfirmStr(getString(R.string.btn_text_save), dialog -> {
                    presenter.rebootDevice(deviceInfo.getUid());
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::cancel)
                .build().show();
    }

    @OnClick(R.id.cbtn_device_reset)
    void onResetClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.qs_tip_restore_factory_settings))
                .setConfirmStr(getString(R.string.btn_text_save), dialog -> {
                    presenter.factoryReset(deviceInfo.getUid());
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::cancel)
                .build().show();
    }

    @OnClick(R.id.btn_shared)
    void onShareClick() {
        startActivity(new Intent(this, DeviceShareActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.cbtn_standby_wifi)
    void onStandbyWifiClick() {
        // Sends the current deviceInfo, and the reply arrives in onActivityResult under request
        // code 2048.
        startActivityForResult(new Intent(this, NetConfigActivity.class)
                .putExtra("DEVICE_DATA", deviceInfo), 2048);
    }

    @OnClick(R.id.cbtn_time_zone)
    void onTimeZoneClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.qs_tip_timing_calibration_time))
                .setConfirmStr(getString(R.string.btn_text_save), dialog -> {
                    // Sends the current time in whole epoch seconds and the zone offset divided by
                    // 60,000, e.g. an offset of 3,600,000 is sent as 60.
                    presenter.syncTimeZone(deviceInfo.getUid(), System.currentTimeMillis() / 1000,
                            TimeUtil.getTimeZoneOffset() / (60 * 1000));
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.btn_text_no), Dialog::cancel)
                .build().show();
    }

    @OnClick(R.id.cbtn_device_wifi)
    void onWifiClick() {
        // Only asks the presenter for the device type; goToNetConfig is the view callback that
        // takes a type and opens network setup.
        presenter.getDeviceType();
    }

    @Override
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        // Replaces the cached device and refreshes the editable rows; the two bus posts announce
        // the new device info and a device-list update with the flag false.
        this.deviceInfo = deviceInfo;

        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());
        mStandbyWifiBtn.setRightText(deviceInfo.getStandbyWifi());
        mDevicePhoneBtn.setRightText(deviceInfo.getSimNumber());

        AppInjector.component.globalBus().post("UPDATE_DEVICE_INFO", deviceInfo);
        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
    }

    @Override
    public void showSettingsInfo(CameraSetInfoBean cameraSetInfo) {
        this.cameraSetInfo = cameraSetInfo;

        // Each settings update is saved for this UID before the rows are refreshed.
        presenter.saveDeviceSetBeanToDB(deviceInfo.getUid(), cameraSetInfo);

        mDeviceVersionBtn.setRightText(cameraSetInfo.getVersion());

        // A led value of 1 checks the row, and any other value leaves it unchecked.
        mIndicatorLightBtn.setChecked(cameraSetInfo.getLed() == 1);

        mTimeZoneBtn.setRightText(cameraSetInfo.getTimezoneStr());

        // 目前wifi的名字放在这里
        mDeviceWifiBtn.setRightText(cameraSetInfo.getSsid());
    }
}
