/*
 * Shows and edits a pet feeder's settings and its device record, acting as the view side of a
 * presenter contract. onPostCreate reads the DeviceInfoBean from the launch intent, fills the
 * rows, and asks the presenter for cached and live feeder settings. showDeviceSettingsInfo and
 * setDeviceInfo receive the results and redraw the screen. Each click handler does one of two
 * things: it writes a choice into the shared feederSet bean and sends the whole bean to the
 * presenter, or it edits a clone of deviceInfo and sends it through changeDeviceInfo. Room and
 * standby Wi-Fi choices return through onActivityResult, keyed by request codes 0x400 and 0x800.
 */
package com.tellaza.aiot.ui.feeder.set;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.bean.WifiInfoBean;
import com.tellaza.aiot.inject.AppInjector;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 喂食器设置
 */
@SuppressLint("DefaultLocale")
public class FeederSettingActivity extends BaseActivity implements FeederSetContract.View {
    @BindView(R.id.device_version)
    CombinationButton mDeviceVersionBtn;
    @BindView(R.id.desiccant_time)
    CombinationButton mDesiccantBtn;
    @BindView(R.id.manual_feeding)
    CombinationButton mManualFeedingBtn;
    @BindView(R.id.indicator_light)
    CombinationButton mIndicatorLightBtn;
    @BindView(R.id.calibration_time)
    CombinationButton mCalibrationBtn;
    @BindView(R.id.time_zone)
    CombinationButton mTimeZoneBtn;
    @BindView(R.id.ring)
    CombinationButton mRingBtn;
    @BindView(R.id.ring_volume)
    CombinationButton mRingVolumeBtn;
    @BindView(R.id.speak_volume)
    CombinationButton mSpeakVolumeBtn;
    @BindView(R.id.device_wifi)
    CombinationButton mDeviceWifiBtn;
    @BindView(R.id.standby_wifi)
    CombinationButton mStandbyWifiBtn;
    @BindView(R.id.delete_device)
    CombinationButton mDeleteDeviceBtn;
    @BindView(R.id.device_uid)
    CombinationButton mDeviceUidBtn;
    @BindView(R.id.device_name)
    CombinationButton mDeviceNameBtn;
    @BindView(R.id.device_room)
    CombinationButton mDeviceRoomBtn;
    @BindView(R.id.device_member_manager)
    CombinationButton mDeviceMemberBtn;
    @BindView(R.id.device_share_btn)
    ImageButton mSharedBtn;

    /**
     * Filled only by setPresenter. onPostCreate checks it for null before asking for settings, but
     * the click handlers call it without a check.
     */
    private FeederSetContract.Presenter presenter;
    /**
     * The device being edited. It comes from the DEVICE_DATA extra and is replaced whenever
     * setDeviceInfo delivers a newer record. Handlers dereference it freely, which works because
     * onPostCreate finishes the activity when it is null.
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Working copy of the feeder settings that every picker changes before sending. It starts as
     * an empty bean in onPostCreate and is swapped for the presenter's copy in
     * showDeviceSettingsInfo.
     */
    private FeederSetBean feederSet;
    /**
     * Set from the food_calibration launch extra. When true, the calibration picker opens
     * automatically once the screen is filled.
     */
    private boolean calibrationRequested = false;

    @Override
    public void setPresenter(FeederSetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.reset_btn)
    void onResetClick() {
        // The reset goes to the presenter only after the user confirms. Cancelling closes the
        // dialog without any call.
        new ConfirmDialog.Builder(this)
                            .setContentStr(getString(R.string.warn_reset_device))
                            .setConfirmStr(getString(R.string.confirm), dialog -> {
                                presenter.factoryReset(deviceInfo.getUid());
                                dialog.dismiss();
                            })
                            .setCancel(getString(R.string.no), Dialog::cancel)
                            .build()
                            .show();
    }

    @OnClick(R.id.desiccant_time)
    void onDesClick() {
        new ConfirmDialog.Builder(this)
                            .setContentStr(getString(R.string.reset_dessicant_tips))
                            .setConfirmStr(getString(R.string.confirm), dialog -> {
                                // Sends the current time in whole seconds as the new desiccant
                                // start, the same unit that showDeviceSettingsInfo subtracts from.
                                presenter.resetDesiccantTime(deviceInfo.getUid(), System.currentTimeMillis() / 1000);
                                dialog.dismiss();
                            })
                            .setCancel(getString(R.string.no), Dialog::dismiss)
                            .build()
                            .show();
    }

    @OnClick(R.id.device_help)
    void onDeviceHelpClick() {
        WebActivity.start(this, deviceInfo.getManualUrl());
    }
    /**
     * 显示共享设备页面
     */
    @OnClick(R.id.device_share_btn)
    void onShareClick() {
        // Forwards the DEVICE_DATA extra the screen was launched with, not the deviceInfo field,
        // so records delivered since launch are not what the share screen receives.
        startActivity(new Intent(this, DeviceShareActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.indicator_light)
    void onIndicatorLightClick() {
        // Writes 0 when the switch currently reports checked and 1 otherwise, then sends the whole
        // bean with 0x5b, so the other stored settings travel along unchanged.
        feederSet.setLed(mIndicatorLightBtn.isChecked() ? 0 : 1);
        presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5b, feederSet);
    }

    @OnClick(R.id.manual_feeding)
    void onManualFeedingClick() {
        // Adds ten labelled counts, 1 to 10, and then inserts the off entry at the front, which
        // gives eleven entries.
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            options.add(getString(R.string.item_text, String.valueOf(i)));
        }
        options.add(0, getString(R.string.off));

        OptionsPickerView picker = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    feederSet.setManualFeed(options1);
                    // Along with the new count, the LED value is rewritten from the switch: 1 when
                    // checked, 0 when not.
                    feederSet.setLed(mIndicatorLightBtn.isChecked() ? 1 : 0);
                    presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5b, feederSet);
                })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.manual_feeding_number))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        picker.setPicker(options);
        // 选项下标即喂食份数，第 0 项为关闭
        picker.setSelectOptions(feederSet != null && feederSet.getManualFeed() > 0 ? feederSet.getManualFeed() : 0);
        picker.show();
    }

    @OnClick(R.id.calibration_time)
    void onCalibrationClick() {
        List<String> options = new ArrayList<>();
        // Labels run from 1 to 12 while picker indices run from 0 to 11, so both the handler and
        // the preselection shift by one.
        for (int i = 1; i <= 12; i++) {
            options.add(String.valueOf(i));
        }

        OptionsPickerView picker = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    // Stores the index plus one, so choosing label 5 (index 4) saves adjust 5.
                    // This is the one setting sent with 0x5d instead of 0x5b.
                    feederSet.setAdjust(options1 + 1);
                    presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5d, feederSet);
                })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.calibration_number))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        picker.setPicker(options);
        // A stored adjust of 5 preselects index 4. Zero or a negative value falls back to the
        // first entry.
        picker.setSelectOptions(feederSet != null && feederSet.getAdjust() > 0 ? feederSet.getAdjust() - 1 : 0);
        picker.show();
    }

    @OnClick(R.id.time_zone)
    void onTimeZoneClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.sync_time_tips))
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    // Sends seconds since the epoch and the time-zone offset divided by 60,000.
                    // For example, an offset of 28,800,000 becomes 480.
                    presenter.syncFeederTime(deviceInfo.getUid(), System.currentTimeMillis() / 1000, TimeUtil.getTimeZoneOffset() / (60 * 1000));
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.no), Dialog::cancel)
                .build()
                .show();
    }

    @OnClick(R.id.ring)
    void onRingClick() {
        // Item positions are the stored ring values: position 0 is none, and positions 1 and 2 are
        // the numbered rings.
        CharSequence[] ring = {getString(R.string.ring_none),
                getString(R.string.ring_x, "1"),
                getString(R.string.ring_x, "2")};
        new AlertDialog.Builder(this).setItems(ring,
                (dialog, which) -> {
                    // which is the position of the tapped item, stored as it is.
                    feederSet.setRing(which);
                    presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5b, feederSet);
                }).show();
    }

    @OnClick(R.id.ring_volume)
    void onRingVolumeClick() {
        List<String> options = new ArrayList<>();
        // Thirty labels, 1 to 30, at indices 0 to 29.
        for (int i = 1; i <= 30; i++) {
            options.add(String.valueOf(i));
        }

        OptionsPickerView picker = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    // Stores the index plus one, so the saved volume always falls between 1 and
                    // 30.
                    feederSet.setRingVolume(options1 + 1);
                    presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5b, feederSet);
                })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.ring_volume_level))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        picker.setPicker(options);
        // A volume of 12 preselects index 11. A volume of 0 or less starts at the first entry.
        picker.setSelectOptions(feederSet != null && feederSet.getRingVolume() > 0 ? feederSet.getRingVolume() - 1 : 0);
        picker.show();
    }

    @OnClick(R.id.speak_volume)
    void onSpeakVolumeClick() {
        List<String> options = new ArrayList<>();
        // Uses the same 1 to 30 layout and one-off shift as the ring volume picker.
        for (int i = 1; i <= 30; i++) {
            options.add(String.valueOf(i));
        }

        OptionsPickerView picker = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    feederSet.setSpeakVolume(options1 + 1);
                    presenter.updateFeederSetUp(deviceInfo.getUid(), 0x5b, feederSet);
                })
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.speak_volume_level))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        picker.setPicker(options);
        picker.setSelectOptions(feederSet != null && feederSet.getSpeakVolume() > 0 ? feederSet.getSpeakVolume() - 1 : 0);
        picker.show();
    }

    @OnClick(R.id.device_wifi)
    void onWifiClick() {
        // This row opens nothing itself. It asks the presenter for the device type, and the
        // re-pairing screen is started from goToNetConfig when a DeviceTypeBean arrives.
        presenter.getDeviceType();
    }

    /**
     * 配网
     */
    @Override
    public void goToNetConfig(DeviceTypeBean type) {
        // Passes the type, its network mode from getNetType, and DEVICE_NET_CONFIG_NOT_BIND set to
        // true.
        startActivity(new Intent(this, NetConfigDeviceResetActivity.class)
                            .putExtra("DEVICE_TYPE_DATA", type)
                            .putExtra("DEVICE_NET_CONFIG_TYPE", type.getNetType())
                            .putExtra("DEVICE_NET_CONFIG_NOT_BIND", true));
    }

    @OnClick(R.id.standby_wifi)
    void onStandbyWifiClick() {
        // Request code 0x800 routes the chosen network back to the standby Wi-Fi branch of
        // onActivityResult.
        startActivityForResult(new Intent(this, NetConfigActivity.class)
                                        .putExtra("DEVICE_DATA", deviceInfo), 0x800);
    }

    @OnClick(R.id.device_name)
    void onDeviceNameClick() {
        new EditDialog.Builder(this)
                             .setContentStr(mDeviceNameBtn.getRightText())
                             .setConfirmStr(getString(R.string.confirm), dialog -> {
                                 // Each validation failure shows an error and returns before
                                 // dismiss, so the dialog stays open for another try.
                                 String name = dialog.getEditString();
                                 if (TextUtils.isEmpty(name)) {
                                     showError(getString(R.string.warn_device_name_empty));
                                     return;
                                 }
                                 // Names of 1 to 30 characters pass. Names of 31 or more are
                                 // rejected.
                                 if (name.length() > 30) {
                                     showError(getString(R.string.warn_device_name_length));
                                     return;
                                 }
                                 // Edits a clone, so the held deviceInfo keeps its old name. The
                                 // field changes only when setDeviceInfo delivers a record.
                                 DeviceInfoBean tempInfo = deviceInfo.clone();
                                 tempInfo.setDevName(name);
                                 presenter.changeDeviceInfo(tempInfo);
                                 dialog.dismiss();
                             })
                             .setCancel(getString(R.string.no), Dialog::dismiss)
                             .build()
                             .show();
    }

    @OnClick(R.id.device_room)
    void onDeviceRoomClick() {
        // Users without authority over the device get an error, and the room list is never opened.
        if (!deviceInfo.isAuthority()) {
            showError(getString(R.string.warn_auth_device_edit));
            return;
        }
        // Passes the current room number. The choice comes back under request code 0x400.
        startActivityIfNeeded(new Intent(this, RoomListActivity.class).putExtra("ROOM_NUMBER", deviceInfo.getRoomSn()), 0x400);
    }

    @OnClick(R.id.device_member_manager)
    void onDeviceMemberClick() {
        startActivity(new Intent(this, DeviceMemberManagerActivity.class)
                            .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.delete_device)
    void onDeleteDeviceClick() {
        new ConfirmDialog.Builder(this)
                                   .setContentStr(getString(R.string.warn_delete_device))
                                   .setConfirmStr(getString(R.string.delete), dialog -> {
                                       // Disables the row so the request is not sent twice.
                                       // deleteDeviceError re-enables it, and deleteDeviceSuccess
                                       // leaves the screen.
                                       presenter.deleteDevice(deviceInfo.getUid());
                                       mDeleteDeviceBtn.setEnabled(false);
                                       dialog.dismiss();
                                   })
                                   .setCancel(getString(R.string.no), Dialog::dismiss)
                                   .build()
                                   .show();

    }

    /**
     * 删除设备
     */
    @Override
    public void deleteDeviceSuccess() {
        // After a successful delete, opens the main screen and finishes this one so back
        // navigation does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void deleteDeviceError() {
        mDeleteDeviceBtn.setEnabled(true);
    }

    /**
     * 返回设备信息
     */
    @Override
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        // Replaces the held record so later clones and uid lookups use it, then redraws the three
        // rows that changeDeviceInfo can alter.
        this.deviceInfo = deviceInfo;
        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());
        mStandbyWifiBtn.setRightText(deviceInfo.getStandbyWifi());
        // Posts the new record, and a list update with the value false, on the global bus.
        AppInjector.component.globalBus().post("UPDATE_DEVICE_INFO", deviceInfo);
        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
    }

    /**
     * 展示喂食器设置配置
     */
    @Override
    public void showDeviceSettingsInfo(FeederSetBean feederSetting) {
        // From here on, the pickers edit this bean, so a change made after the reply starts from
        // the device's reported values.
        this.feederSet = feederSetting;
        // Caches the settings under the device uid. onPostCreate reads them back through
        // getDBDeviceSetBean.
        presenter.saveDeviceSetBeanToDB(deviceInfo.getUid(), feederSetting);
        // Computes days left out of 90. If desTime was ten days ago, deltaSecond is 864,000;
        // dividing by 86,400 gives 10, so 80 is shown.
        long deltaSecond = System.currentTimeMillis() / 1000 - feederSetting.getDesTime();
        long desTime = 90 - (deltaSecond / 86400);
        // A value over 90 occurs when desTime is in the future (one day ahead gives 91), and a
        // value below 0 occurs after more than 90 days. Both cases show 0.
        if (desTime > 90 || desTime < 0) {
            desTime = 0;
        }

        mDeviceVersionBtn.setRightText(feederSetting.getVersion());
        mDesiccantBtn.setRightText(getString(R.string.dessicant_day, String.valueOf(desTime)));
        // A value of 0 shows off, and any other value shows the labelled count.
        mManualFeedingBtn.setRightText(feederSetting.getManualFeed() == 0 ? getString(R.string.off) : getString(R.string.item_text, String.valueOf(feederSetting.getManualFeed())));
        mIndicatorLightBtn.setChecked(feederSetting.getLed() == 1);
        mCalibrationBtn.setRightText(String.valueOf(feederSetting.getAdjust()));
        mTimeZoneBtn.setRightText(feederSetting.getTimezoneStr());
        mRingBtn.setRightText(feederSetting.getRing() == 0 ? getString(R.string.ring_none) : getString(R.string.ring_x, String.valueOf(feederSetting.getRing())));
        mRingVolumeBtn.setRightText(String.valueOf(feederSetting.getRingVolume()));
        mSpeakVolumeBtn.setRightText(String.valueOf(feederSetting.getSpeakVolume()));
        mDeviceWifiBtn.setRightText(feederSetting.getSsid());
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and a non-null intent, so a cancelled picker leaves the
        // device untouched.
        if (requestCode == 0x400 && resultCode == RESULT_OK && data != null) {
            // room
            DeviceRoomBean room = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
            // The room number and name go into a clone and through changeDeviceInfo, so the rows
            // update only when setDeviceInfo delivers.
            DeviceInfoBean tempInfo = deviceInfo.clone();
            tempInfo.setRoomSn(room.getNumber());
            tempInfo.setRoomName(room.getName());
            presenter.changeDeviceInfo(tempInfo);
        } else if (requestCode == 0x800 && resultCode == RESULT_OK && data != null) {
            // standby wifi
            WifiInfoBean wifiInfo = (WifiInfoBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean tempInfo = deviceInfo.clone();
            // Copies both the SSID and the password of the chosen network into the clone.
            tempInfo.setStandbyWifi(wifiInfo.getSsid());
            tempInfo.setStandbyPassword(wifiInfo.getPassword());
            presenter.changeDeviceInfo(tempInfo);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter is built and started before the intent is checked for a device.
        new FeederSetPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // 校准
        calibrationRequested = getIntent().getBooleanExtra("food_calibration", false);
        // A missing device record closes the screen before anything reads deviceInfo.
        if (deviceInfo == null) {
            finish();
            return;
        }
        mDeviceVersionBtn.setRightText(deviceInfo.getVersion());

        // Gives the pickers a bean to write into before showDeviceSettingsInfo supplies the real
        // one.
        feederSet = new FeederSetBean();
        if (presenter != null) {
            // Requests the cached settings first, then the live ones.
            presenter.getDBDeviceSetBean(deviceInfo.getUid());
            // 获取喂食器设置内容
            presenter.getFeederSettingsInfo(deviceInfo.getUid());
        }

        mDeviceUidBtn.setRightText(deviceInfo.getUid());
        mDeviceNameBtn.setRightText(deviceInfo.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfo.getRoomName());
        // Sharing is offered only to users with authority over the device.
        mSharedBtn.setVisibility(deviceInfo.isAuthority() ? View.VISIBLE : View.GONE);
        mDeviceMemberBtn.setRightText(deviceInfo.getAuthString());
        mStandbyWifiBtn.setRightText(deviceInfo.getStandbyWifi());

        // Runs last so the calibration picker opens over a fully filled screen.
        if (calibrationRequested) {
            onCalibrationClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder_setting);
        // Binds the views here so they exist before onPostCreate writes to them.
        ButterKnife.bind(this);
        setTitle(R.string.feeder_setting);
    }
}
