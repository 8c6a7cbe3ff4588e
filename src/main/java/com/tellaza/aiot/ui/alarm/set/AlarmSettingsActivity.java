/*
 * Shows the settings screen for one alarm device and serves as the view half of a presenter
 * contract. onPostCreate creates and starts the presenter, reads the device from the DEVICE_DATA
 * extra, fills the labels and asks the presenter for stored and live settings. Edits to the name,
 * SIM number, room and standby Wi-Fi are made on a clone of deviceInfo and passed to
 * presenter.changeDeviceInfo. setDeviceInfo and showSettingsInfo write results back into the
 * labels. The activity is registered on the global bus from onCreate to onDestroy, so settings
 * posted under UPDATE_ALARM_SETTINGS_INFO reach showSettingsInfo while it is alive.
 */
package com.tellaza.aiot.ui.alarm.set;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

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
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.ui.alarm.contact.AlarmContactListActivity;
import com.tellaza.aiot.ui.alarm.set.arm.AlarmAutoArmListActivity;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.device.sensor.DeviceSensorListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.EditDialog;
import com.tellaza.aiot.utils.TimeUtil;

public class AlarmSettingsActivity extends BaseActivity implements AlarmSettingsContract.View {
    @BindView(R.id.btn_alarm_contact)
    CombinationButton mContactBtn;
    @BindView(R.id.btn_device_delete)
    CombinationButton mDeleteDeviceBtn;
    @BindView(R.id.btn_device_member)
    CombinationButton mDeviceMemberBtn;
    @BindView(R.id.btn_device_name)
    CombinationButton mDeviceNameBtn;
    @BindView(R.id.btn_device_phone)
    CombinationButton mDevicePhoneBtn;
    @BindView(R.id.btn_device_room)
    CombinationButton mDeviceRoomBtn;
    @BindView(R.id.btn_device_uid)
    CombinationButton mDeviceUidBtn;
    @BindView(R.id.btn_device_version)
    CombinationButton mDeviceVersionBtn;
    @BindView(R.id.btn_device_wifi)
    CombinationButton mDeviceWifiBtn;
    @BindView(R.id.btn_share_device)
    ImageButton mSharedBtn;
    @BindView(R.id.btn_standby_wifi)
    CombinationButton mStandbyWifiBtn;
    @BindView(R.id.btn_timezone)
    CombinationButton mTimeZoneBtn;
    /**
     * Set through setPresenter. onPostCreate creates the presenter before checking this field for
     * null and making its first queries.
     */
    private AlarmSettingsContract.Presenter presenter;
    /**
     * The current device, replaced whole by setDeviceInfo. Edits work on clones, so the field
     * itself changes only there and in onPostCreate.
     */
    private DeviceInfoBean deviceInfo;
    private DeviceSettings settingsBean;

    @Override
    public void setPresenter(AlarmSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void deleteDeviceError() {
        // Re-enables the delete button that onDeleteDeviceClick disabled while the request was
        // pending.
        mDeleteDeviceBtn.setEnabled(true);
    }

    @Override
    public void deleteDeviceSuccess() {
        // After a deletion the screen opens MainActivity and closes itself instead of simply going
        // back.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void goToNetConfig(DeviceTypeBean typeBean) {
        // Passes the device type, its net type and a true DEVICE_NET_CONFIG_NOT_BIND flag to the
        // reset screen. onWifiClick itself only asks the presenter for the type.
        startActivity(new Intent(this, NetConfigDeviceResetActivity.class)
                .putExtra("DEVICE_TYPE_DATA", typeBean)
                .putExtra("DEVICE_NET_CONFIG_TYPE", typeBean.getNetType())
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", true));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1024 matches the room picker started in onDeviceRoomClick, and 2048 matches the
        // Wi-Fi screen started in onStandbyWifiClick. A cancelled result or missing data changes
        // nothing. Both branches read RESULT_DATA and send a modified clone, so deviceInfo keeps
        // its old values here.
        if (requestCode == 1024) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                DeviceRoomBean room = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
                DeviceInfoBean deviceNew = deviceInfo.clone();
                deviceNew.setRoomSn(room.getNumber());
                deviceNew.setRoomName(room.getName());
                presenter.changeDeviceInfo(deviceNew);
            }
        } else if (requestCode == 2048) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                WifiInfoBean wifiInfoBean = (WifiInfoBean) data.getSerializableExtra("RESULT_DATA");
                DeviceInfoBean deviceNew = deviceInfo.clone();
                deviceNew.setStandbyWifi(wifiInfoBean.getSsid());
                deviceNew.setStandbyPassword(wifiInfoBean.getPassword());
                presenter.changeDeviceInfo(deviceNew);
            }
        }
    }

    @OnClick(R.id.btn_alarm_settings)
    void onAlarmSettingsClick() {
        // These navigation handlers forward the DEVICE_DATA extra from the launching intent rather
        // than the deviceInfo field, so they pass the device as it was when this screen opened.
        startActivity(new Intent(this, AlarmSystemSettingsActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.btn_autoarm)
    void onAutoArmClick() {
        startActivity(new Intent(this, AlarmAutoArmListActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.btn_alarm_contact)
    void onContactClick() {
        startActivity(new Intent(this, AlarmContactListActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_settings);
        ButterKnife.bind(this);

        // Registration lets the bus deliver UPDATE_ALARM_SETTINGS_INFO posts to showSettingsInfo;
        // onDestroy unregisters before the activity is torn down.
        AppInjector.component.globalBus().register(this);
    }

    @OnClick(R.id.btn_device_delete)
    void onDeleteDeviceClick() {
        new ConfirmDialog.Builder(this).setContentStr(getString(R.string.device_delete_confirm_tip)).setConfirmStr(getString(R.string.confirm), e -> {
            presenter.deleteDevice(deviceInfo.getUid());
            // Disabling the button blocks repeat delete requests until deleteDeviceError
            // re-enables it or deleteDeviceSuccess leaves the screen.
            mDeleteDeviceBtn.setEnabled(false);
            e.dismiss();
        }).setCancel(getString(R.string.cancel), e -> e.dismiss()).build().show();
    }

    @Override
    protected void onDestroy() {
        AppInjector.component.globalBus().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.btn_device_help)
    void onDeviceHelpClick() {
        WebActivity.start(this, deviceInfo.getManualUrl());
    }

    @OnClick(R.id.btn_device_member)
    void onDeviceMemberClick() {
        startActivity(new Intent(this, DeviceMemberManagerActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.btn_device_name)
    void onDeviceNameClick() {
        new EditDialog.Builder(this).setContentStr(mDeviceNameBtn.getRightText()).setConfirmStr(getString(R.string.save), e -> {
            String name = e.getEditString();
            // Returning before dismiss keeps the dialog open after an error. For example, a
            // 31-character name fails the length check and nothing is sent.
            if (TextUtils.isEmpty(name)) {
                showError(getString(R.string.device_name_empty));
                return;
            }
            if (name.length() > 30) {
                showError(getString(R.string.device_name_too_long));
                return;
            }
            DeviceInfoBean deviceNew = deviceInfo.clone();
            deviceNew.setDevName(name);
            presenter.changeDeviceInfo(deviceNew);
            e.dismiss();
        }).setCancel(getString(R.string.cancel), e -> e.dismiss()).build().show();
    }

    @OnClick(R.id.btn_device_phone)
    void onDevicePhoneClick() {
        new EditDialog.Builder(this).setTitleStr(getString(R.string.device_phone_number)).setContentStr(mDevicePhoneBtn.getRightText()).setInputType(InputType.TYPE_CLASS_PHONE).setMaxLen(30).setConfirmStr(getString(R.string.save), e -> {
            String number = e.getEditString();
            // The dialog was given phone input and a 30-character limit. Here only an empty number
            // is rejected, and the dialog stays open.
            if (TextUtils.isEmpty(number)) {
                showError(getString(R.string.device_name_empty));
                return;
            }
            DeviceInfoBean deviceNew = deviceInfo.clone();
            deviceNew.setSimNumber(number);
            presenter.changeDeviceInfo(deviceNew);
            e.dismiss();
        }).setCancel(getString(R.string.cancel), e -> e.dismiss()).build().show();
    }

    @OnClick(R.id.btn_device_room)
    void onDeviceRoomClick() {
        // Devices without authority cannot change their room. For the rest, the picker receives
        // the current room number and returns its choice to onActivityResult under code 1024.
        if (!deviceInfo.isAuthority()) {
            showError(getString(R.string.error_cant_change_room_name));
            return;
        }
        startActivityIfNeeded(new Intent(this, RoomListActivity.class).putExtra("ROOM_NUMBER", deviceInfo.getRoomSn()), 1024);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is created before deviceInfo is read, so it exists even when a missing
        // extra makes the screen finish right after.
        new AlarmSettingsPresenter(getApplicationContext(), this, getLifecycleProvider()).start();

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        if (deviceInfo == null) {
            finish();
            return;
        }
        mDeviceVersionBtn.setRightText(deviceInfo.getVersion());
        // Both the settings stored in the database and the settings fetched from the device are
        // requested by uid.
        if (presenter != null) {
            presenter.getDBDeviceSetBean(deviceInfo.getUid());
            presenter.getSettingsInfo(deviceInfo.getUid());
        }
        mDeviceUidBtn.setRightText(deviceInfo.getUid());
        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());
        mDevicePhoneBtn.setRightText(deviceInfo.getSimNumber());

        // The share button appears only for devices with authority, and the SIM number row only
        // where isNumber is true.
        mSharedBtn.setVisibility(deviceInfo.isAuthority() ? View.VISIBLE : View.GONE);
        mDevicePhoneBtn.setVisibility(deviceInfo.isNumber() ? View.VISIBLE : View.GONE);
        mDeviceMemberBtn.setRightText(deviceInfo.getAuthString());
    }

    @OnClick(R.id.btn_device_reset)
    void onResetClick() {
        new ConfirmDialog.Builder(this).setContentStr(getString(R.string.device_reset_confirm_tip)).setConfirmStr(getString(R.string.save), e -> {
            presenter.factoryReset(deviceInfo.getUid());
            e.dismiss();
        }).setCancel(getString(R.string.cancel), e -> e.cancel()).build().show();
    }

    @OnClick(R.id.btn_sensor)
    void onSensorClick() {
        startActivity(new Intent(this, DeviceSensorListActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.btn_share_device)
    void onShareClick() {
        startActivity(new Intent(this, DeviceShareActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.btn_standby_wifi)
    void onStandbyWifiClick() {
        startActivityForResult(new Intent(this, NetConfigActivity.class).putExtra("DEVICE_DATA", deviceInfo), 2048);
    }

    @OnClick(R.id.btn_timezone)
    void onTimeZoneClick() {
        new ConfirmDialog.Builder(this).setContentStr(getString(R.string.device_confirm_sync_time)).setConfirmStr(getString(R.string.save), e -> {
            // Sends the current time in whole seconds and the zone offset divided by 60000; for
            // example, an offset of 28,800,000 becomes 480.
            presenter.syncTimeZone(deviceInfo.getUid(), System.currentTimeMillis() / 1000L, TimeUtil.getTimeZoneOffset() / 60000);
            e.dismiss();
        }).setCancel(getString(R.string.cancel), e -> e.cancel()).build().show();
    }

    @OnClick(R.id.btn_device_wifi)
    void onWifiClick() {
        presenter.getDeviceType();
    }

    @Override
    public void setDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // The presenter's bean replaces deviceInfo, so later edits clone the updated values.
        deviceInfo = deviceInfoBean;
        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());
        mDevicePhoneBtn.setRightText(deviceInfo.getSimNumber());
        mStandbyWifiBtn.setRightText(deviceInfo.getStandbyWifi());
        // Two bus posts tell other subscribers about the change: the new device under
        // UPDATE_DEVICE_INFO and false under UPDATE_DEVICE_LIST.
        AppInjector.component.globalBus().post("UPDATE_DEVICE_INFO", deviceInfoBean);
        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD, tags = {@Tag("UPDATE_ALARM_SETTINGS_INFO")})
    public void showSettingsInfo(DeviceSettings bean) {
        this.settingsBean = bean;
        // Each settings bean, whether posted on the bus or delivered by the presenter, is written
        // to the database before the labels refresh.
        presenter.saveDeviceSetBeanToDB(deviceInfo.getUid(), bean);
        mDeviceVersionBtn.setRightText(deviceInfo.getVersion());
        mTimeZoneBtn.setRightText(bean.getTimeZoneText());
        // The alarm contact entry is shown only when the received settings report isNumberOnly.
        mContactBtn.setVisibility(settingsBean.isNumberOnly() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }
}
