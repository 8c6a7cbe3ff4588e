/*
 * Shows and edits the settings of one feeder camera, which arrives as the serialized "DEVICE_DATA"
 * extra. onPostCreate builds and starts a FeederCameraSetPresenter, fills the rows from that
 * device bean, and asks the presenter for the stored and the live settings. The presenter calls
 * back through the contract's view methods: showSettingsInfo refreshes the setting rows, and
 * setDeviceInfo refreshes name, room and standby Wi-Fi. Picker and dialog handlers change the
 * shared feederSet bean in place and send the whole bean back. Name, room and standby Wi-Fi edits
 * instead send a clone of device, and the room and standby Wi-Fi screens return their choice
 * through onActivityResult.
 */
package com.tellaza.aiot.ui.feeder.camera;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Contract view for the feeder camera settings screen. Every device operation goes through
 * presenter, and every row is drawn from either device or feederSet.
 */
@SuppressLint("DefaultLocale")
public class FeederCameraSettingActivity extends BaseActivity implements FeederCameraSetContract.View {

    /**
     * Holds whatever setPresenter received. onPostCreate checks it for null before the first
     * fetches, but the click handlers and showSettingsInfo call it without a check.
     */
    private FeederCameraSetContract.Presenter presenter;
    /**
     * Read from the launch intent and replaced only when setDeviceInfo delivers a new bean. Edits
     * send a clone, so this bean keeps its old values until that callback runs.
     */
    private DeviceInfoBean device;
    /**
     * Starts as an empty bean in onPostCreate and is replaced by each showSettingsInfo call.
     * Handlers change one field and send the whole bean, so the other fields go out with their
     * last fetched values, or the bean's defaults if no fetch has answered yet.
     */
    private FeederSetBean feederSet;

    @BindView(R.id.mDeviceUidBtn)
    CombinationButton mDeviceUidBtn;

    @BindView(R.id.mDeviceNameBtn)
    CombinationButton mDeviceNameBtn;

    @BindView(R.id.mDeviceRoomBtn)
    CombinationButton mDeviceRoomBtn;

    @BindView(R.id.mDeviceMemberBtn)
    CombinationButton mDeviceMemberBtn;

    @BindView(R.id.mDeviceWifiBtn)
    CombinationButton mDeviceWifiBtn;

    @BindView(R.id.mStandbyWifiBtn)
    CombinationButton mStandbyWifiBtn;

    /**
     * Shows the remaining desiccant days computed in showSettingsInfo.
     */
    @BindView(R.id.mDesiccantBtn)
    CombinationButton mDesiccantBtn;

    @BindView(R.id.mManualFeedingBtn)
    CombinationButton mManualFeedingBtn;

    /**
     * Used as a switch; its checked state is set only from the fetched led value in
     * showSettingsInfo.
     */
    @BindView(R.id.mIndicatorLightBtn)
    CombinationButton mIndicatorLightBtn;

    @BindView(R.id.mCalibrationBtn)
    CombinationButton mCalibrationBtn;

    @BindView(R.id.mTimeZoneBtn)
    CombinationButton mTimeZoneBtn;

    @BindView(R.id.mRingBtn)
    CombinationButton mRingBtn;

    @BindView(R.id.mRingVolumeBtn)
    CombinationButton mRingVolumeBtn;

    @BindView(R.id.mResolutionBtn)
    CombinationButton mResolutionBtn;

    @BindView(R.id.mRecordModeBtn)
    CombinationButton mRecordModeBtn;

    @BindView(R.id.mSDCardTotalBtn)
    CombinationButton mSDCardTotalBtn;

    @BindView(R.id.mSDCardFreeBtn)
    CombinationButton mSDCardFreeBtn;

    /**
     * Shows a no-card text when the reported total size is below 1, and doubles as the format
     * action.
     */
    @BindView(R.id.mSDFormatBtn)
    CombinationButton mSDFormatBtn;

    @BindView(R.id.mDeviceVersionBtn)
    CombinationButton mDeviceVersionBtn;

    @BindView(R.id.mSpeakVolumeBtn)
    CombinationButton mSpeakVolumeBtn;

    @BindView(R.id.mDeleteDeviceBtn)
    CombinationButton mDeleteDeviceBtn;

    /**
     * Visible only when the device bean reports authority.
     */
    @BindView(R.id.mSharedBtn)
    ImageButton mSharedBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeder_camera_setting);
        // Binding must happen here, because onPostCreate writes to the bound rows right away.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The presenter is started before the extra is checked, so it is created even when the
        // activity then finishes because no device was passed.
        new FeederCameraSetPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without a device bean every row and request would fail, so the screen closes before
        // touching any view.
        if (device == null) {
            finish();
            return;
        }
        mDeviceVersionBtn.setRightText(device.getVersion());
        // Gives the handlers a non-null bean to change before the first showSettingsInfo arrives.
        feederSet = new FeederSetBean();
        if (presenter != null) {
            // Both requests are keyed by the uid. The rows set below come only from the intent
            // bean and do not wait for these replies.
            presenter.getDBDeviceSetBean(device.getUid());
            presenter.getFeederSettingsInfo(device.getUid());
        }
        mDeviceUidBtn.setRightText(device.getUid());
        mDeviceNameBtn.setRightText(device.getDevName());
        mDeviceRoomBtn.setRightText(device.getRoomName());
        // Only devices with authority expose the share action.
        mSharedBtn.setVisibility(device.isAuthority() ? View.VISIBLE : View.GONE);
        mDeviceMemberBtn.setRightText(device.getAuthString());
        mStandbyWifiBtn.setRightText(device.getStandbyWifi());
    }

    @Override
    public void setPresenter(FeederCameraSetContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setDeviceInfo(DeviceInfoBean device) {
        // Replaces the kept device so later clones start from the updated values.
        this.device = device;
        mDeviceNameBtn.setRightText(device.getDevName());
        mDeviceRoomBtn.setRightText(device.getRoomName());
        mStandbyWifiBtn.setRightText(device.getStandbyWifi());

        // Publishes the new bean under "UPDATE_DEVICE_INFO", and false under "UPDATE_DEVICE_LIST",
        // so subscribers of those keys on the global bus see the change.
        AppInjector.component.globalBus().post("UPDATE_DEVICE_INFO", device);
        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
    }

    @Override
    public void deleteDeviceSuccess() {
        // After a successful delete this screen's device no longer applies, so it opens
        // MainActivity and closes.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void deleteDeviceError() {
        // Undoes the disabling done when the delete was confirmed, so the user can try again.
        mDeleteDeviceBtn.setEnabled(true);
    }

    @Override
    public void showSettingsInfo(FeederSetBean feederSetBean) {
        // The fetched bean becomes the one that later handlers change and send.
        feederSet = feederSetBean;
        // The fetched settings are stored for this uid before the rows are drawn.
        presenter.saveDeviceSetBeanToDB(device.getUid(), feederSetBean);
        // days left of the 90-day desiccant period since its last replacement
        long day = 90L - ((System.currentTimeMillis() / 1000L - feederSetBean.getDesTime()) / 86400L);
        mDeviceVersionBtn.setRightText(feederSetBean.getVersion());
        // Values above 90 (a replacement time in the future) or below 0 (overdue) are shown as 0.
        // For example, a replacement 10 days ago gives 90 - 10 = 80.
        mDesiccantBtn.setRightText(getString(R.string.dessicant_day, String.valueOf((day > 90L || day < 0L) ? 0L : day)));
        // 0 is shown as off; any other value is shown as its count, matching the picker where
        // index 0 is off.
        mManualFeedingBtn.setRightText(feederSetBean.getManualFeed() == 0 ? getString(R.string.close) : getString(R.string.item_text, String.valueOf(feederSetBean.getManualFeed())));
        mIndicatorLightBtn.setChecked(feederSetBean.getLed() == 1);
        mCalibrationBtn.setRightText(String.valueOf(feederSetBean.getAdjust()));
        mTimeZoneBtn.setRightText(feederSetBean.getTimezoneStr());
        // Ring 0 is shown as none; 1 and 2 match the choices offered in onRingClick.
        mRingBtn.setRightText(feederSetBean.getRing() == 0 ? getString(R.string.ring_none) : getString(R.string.ring_x, String.valueOf(feederSetBean.getRing())));
        mRingVolumeBtn.setRightText(String.valueOf(feederSetBean.getRingVolume()));
        mSpeakVolumeBtn.setRightText(String.valueOf(feederSetBean.getSpeakVolume()));
        mResolutionBtn.setRightText(feederSetBean.getResolutionStr());
        mSDCardTotalBtn.setRightText(getString(R.string.sd_card_size_value, String.valueOf(feederSetBean.getDiskTotal())));
        mSDCardFreeBtn.setRightText(getString(R.string.sd_card_size_value, String.valueOf(feederSetBean.getDiskFree())));
        // A total below 1 means no card; otherwise the right text is cleared.
        mSDFormatBtn.setRightText(feederSetBean.getDiskTotal() < 1L ? getString(R.string.no_sd_card) : "");
        mDeviceWifiBtn.setRightText(feederSetBean.getSsid());
        setRecordModeText(feederSetBean.getRecordMode());
    }

    /**
     * Only 0 is shown as off; every other mode, including the 2 sent by onRecordMode, is shown as
     * recording all day.
     */
    private void setRecordModeText(int mode) {
        String[] record = {getString(R.string.close), getString(R.string.record_all_day)};
        mRecordModeBtn.setRightText(mode == 0 ? record[0] : record[1]);
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }

    @OnClick(R.id.mDeviceWifiBtn)
    void onWifiClick() {
        // Only requests the device type. goToNetConfig is the view callback that takes a
        // DeviceTypeBean and opens the network setup.
        presenter.getDeviceType();
    }

    @OnClick(R.id.mDeviceHelpBtn)
    void onDeviceHelpClick() {
        WebActivity.start(this, device.getManualUrl());
    }

    @OnClick(R.id.mDeviceNameBtn)
    void onDeviceNameClick() {
        // The dialog stays open on invalid input: an empty name or one longer than 30 characters
        // only shows an error. A valid name is sent on a clone, so device changes only through
        // setDeviceInfo.
        new EditDialog.Builder(this)
                .setContentStr(mDeviceNameBtn.getRightText())
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    String name = dialog.getEditString();
                    if (TextUtils.isEmpty(name)) {
                        showError(getString(R.string.warn_device_name_empty));
                    } else if (name.length() > 30) {
                        showError(getString(R.string.warn_device_name_length));
                    } else {
                        DeviceInfoBean newDevice = device.clone();
                        newDevice.setDevName(name);
                        presenter.changeDeviceInfo(newDevice);
                        dialog.dismiss();
                    }
                })
                .setCancel(getString(R.string.no), Dialog::dismiss)
                .build()
                .show();
    }

    @OnClick(R.id.mDeviceRoomBtn)
    void onDeviceRoomClick() {
        // Changing the room requires authority on the device.
        if (!device.isAuthority()) {
            showError(getString(R.string.warn_auth_device_edit));
            return;
        }
        // Request code 1024 routes the chosen room to the first branch of onActivityResult.
        startActivityIfNeeded(new Intent(this, RoomListActivity.class)
                .putExtra("ROOM_NUMBER", device.getRoomSn()), 1024);
    }

    @OnClick(R.id.mDeviceMemberBtn)
    void onDeviceMemberClick() {
        // Passes the original intent extra, not the current device, so this screen gets the bean
        // as it was when the settings screen opened.
        startActivity(new Intent(this, DeviceMemberManagerActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.mStandbyWifiBtn)
    void onStandbyWifiClick() {
        // Request code 2048 routes the chosen Wi-Fi to the second branch of onActivityResult.
        startActivityForResult(new Intent(this, NetConfigActivity.class).putExtra("DEVICE_DATA", device), 2048);
    }

    @OnClick(R.id.mManualFeedingBtn)
    void onManualFeedingClick() {
        // Builds the amounts "1" to "10", then inserts off at index 0, giving 11 entries.
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            options.add(getString(R.string.item_text, String.valueOf(i)));
        }
        options.add(0, getString(R.string.close));
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // The picker index is stored directly: index 0 stores 0 (off) and index 5 stores 5.
            feederSet.setManualFeed(options1);
            // The LED value is read again from the switch, so the whole bean sent matches what the
            // screen shows.
            feederSet.setLed(mIndicatorLightBtn.isChecked() ? 1 : 0);
            // Sent with command code 91; the calibration handler uses 93 instead.
            presenter.updateFeederSetUp(device.getUid(), 91, feederSet);
        }).setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.manual_feeding_number))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(options);
        // index 0 is "off", so the option index equals the feeding amount
        pickerView.setSelectOptions(feederSet != null && feederSet.getManualFeed() > 0 ? feederSet.getManualFeed() : 0);
        pickerView.show();
    }

    @OnClick(R.id.mIndicatorLightBtn)
    void onIndicatorLightClick() {
        // Sends the opposite of the switch's current checked state. The switch itself is only
        // redrawn when showSettingsInfo runs again.
        int led = !mIndicatorLightBtn.isChecked() ? 1 : 0;
        feederSet.setLed(led);
        presenter.updateFeederSetUp(device.getUid(), 91, feederSet);
    }

    @OnClick(R.id.mCalibrationBtn)
    void onCalibrationClick() {
        // Values run from 1 to 12, so each picker index equals the value minus 1.
        List<Integer> options = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            options.add(i);
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // Looks up the value by index: index 0 stores 1 and index 11 stores 12.
            feederSet.setAdjust(options.get(options1));
            presenter.updateFeederSetUp(device.getUid(), 93, feederSet);
        }).setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.calibration_number))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(options);
        // Preselects the stored value, so an adjust of 4 selects index 3. A value of 0 or less
        // selects the first entry.
        pickerView.setSelectOptions(feederSet != null && feederSet.getAdjust() > 0 ? feederSet.getAdjust() - 1 : 0);
        pickerView.show();
    }

    @OnClick(R.id.mTimeZoneBtn)
    void onTimeZoneClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.sync_time_tips))
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    // Uses the phone's current zone settings as the device's time source.
                    Calendar cal = Calendar.getInstance(Locale.getDefault());
                    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
                    // ZONE_OFFSET is in milliseconds and excludes daylight saving. It is
                    // converted to whole minutes. UTC+5:30 gives 19800000 ms, sent as 330
                    // minutes. UTC-3:30 gives -210.
                    int minutes = zoneOffset / 60 / 1000;
                    // Sends the current time in whole seconds since the epoch, together with the
                    // offset in minutes.
                    presenter.syncFeederTime(device.getUid(), System.currentTimeMillis() / 1000L, minutes);
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.no), dialog -> dialog.cancel())
                .build()
                .show();
    }

    @OnClick(R.id.mRingBtn)
    void onRingClick() {
        // Three choices, whose index is stored directly as the ring value: 0 for none, then 1 and
        // 2.
        CharSequence[] ring = {getString(R.string.ring_none), getString(R.string.ring_x, "1"), getString(R.string.ring_x, "2")};
        new AlertDialog.Builder(this).setItems(ring, (dialog, which) -> {
            feederSet.setRing(which);
            presenter.updateFeederSetUp(device.getUid(), 91, feederSet);
        }).show();
    }

    @OnClick(R.id.mRingVolumeBtn)
    void onRingVolumeClick() {
        List<String> options = new ArrayList<>();
        // Volumes run from 1 to 30, so each index is one below its value.
        for (int i = 1; i <= 30; i++) {
            options.add(String.valueOf(i));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // Index 0 stores volume 1 and index 29 stores volume 30.
            feederSet.setRingVolume(options1 + 1);
            presenter.updateFeederSetUp(device.getUid(), 91, feederSet);
        }).setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.ring_volume_level))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(options);
        // A stored volume of 10 preselects index 9; an unset volume selects the first entry.
        pickerView.setSelectOptions(feederSet != null && feederSet.getRingVolume() > 0 ? feederSet.getRingVolume() - 1 : 0);
        pickerView.show();
    }

    @OnClick(R.id.mSpeakVolumeBtn)
    void onSpeakVolumeClick() {
        List<String> options = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            options.add(String.valueOf(i));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // Same 1-to-30 mapping as the ring volume: the index plus one is stored.
            feederSet.setSpeakVolume(options1 + 1);
            presenter.updateFeederSetUp(device.getUid(), 91, feederSet);
        }).setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.speak_volume_level))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.blue))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(options);
        // A stored speaker volume of 10 preselects index 9; an unset volume selects the first
        // entry.
        pickerView.setSelectOptions(feederSet != null && feederSet.getSpeakVolume() > 0 ? feederSet.getSpeakVolume() - 1 : 0);
        pickerView.show();
    }

    @OnClick(R.id.mResolutionBtn)
    public void onResolutionClick() {
        CharSequence[] resolution = {getString(R.string.settings_camera_resolution_high_definition), getString(R.string.settings_camera_resolution_fluency), getString(R.string.settings_camera_resolution_standar)};
        new AlertDialog.Builder(this).setItems(resolution, (dialog, which) -> {
            // The dialog order is high definition, fluency, standard, and maps to the values 2, 0
            // and 1. Tapping fluency sends 0. This goes through setDeviceDpi, not feederSet, and
            // the resolution row is not updated here.
            int[] dpi = new int[]{2, 0, 1};
            presenter.setDeviceDpi(device.getUid(), dpi[which]);
        }).show();
    }

    @OnClick(R.id.mRecordModeBtn)
    void onRecordMode() {
        CharSequence[] recordMode = {getString(R.string.close), getString(R.string.record_all_day)};
        new AlertDialog.Builder(this).setItems(recordMode, (dialog, which) -> {
            // the second option is sent to the device as mode 2
            int mode = which == 1 ? 2 : which;
            presenter.setRecordMode(device.getUid(), mode);
        }).show();
    }

    @OnClick(R.id.mSDFormatBtn)
    public void onSdCardFormatClick() {
        // Refuses to format when the last fetched total size shows no card. Before any fetch the
        // empty bean's value decides.
        if (feederSet != null && feederSet.getDiskTotal() < 1L) {
            showError(getString(R.string.no_sd_card));
            return;
        }
        // The format request is sent only after the user confirms, and only if a presenter is set.
        showConfirmDialog(getString(R.string.sd_card_format_confirm), () -> {
            if (presenter != null) {
                presenter.formatSDCard(device.getUid());
            }
        });
    }

    @OnClick(R.id.mDeleteDeviceBtn)
    void onDeleteDeviceClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.warn_delete_device))
                .setConfirmStr(getString(R.string.delete), dialog -> {
                    presenter.deleteDevice(device.getUid());
                    // Disabled so the delete cannot be sent twice while a request is pending.
                    // deleteDeviceError enables it again.
                    mDeleteDeviceBtn.setEnabled(false);
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.no), Dialog::dismiss)
                .build()
                .show();
    }

    @OnClick(R.id.mResetBtn)
    void onResetClick() {
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.warn_reset_device))
                .setConfirmStr(getString(R.string.confirm), dialog -> {
                    // Sends the reset for this uid and closes the dialog without waiting for a
                    // reply.
                    presenter.factoryReset(device.getUid());
                    dialog.dismiss();
                })
                .setCancel(getString(R.string.no), Dialog::cancel)
                .build()
                .show();
    }

    @OnClick(R.id.mSharedBtn)
    void onShareClick() {
        // Like the member screen, this gets the bean from the original intent extra.
        startActivity(new Intent(this, DeviceShareActivity.class).putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results that carry data. Any other request code or a cancelled
        // result is ignored.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            DeviceRoomBean room = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean newDevice = device.clone();
            // The chosen room's number and name are set on a clone, and the screen updates once
            // setDeviceInfo returns.
            newDevice.setRoomSn(room.getNumber());
            newDevice.setRoomName(room.getName());
            presenter.changeDeviceInfo(newDevice);
        } else if (requestCode == 2048 && resultCode == RESULT_OK && data != null) {
            WifiInfoBean wifiInfoBean = (WifiInfoBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean newDevice = device.clone();
            // Both the SSID and the password of the chosen network go onto the clone as the
            // standby Wi-Fi.
            newDevice.setStandbyWifi(wifiInfoBean.getSsid());
            newDevice.setStandbyPassword(wifiInfoBean.getPassword());
            presenter.changeDeviceInfo(newDevice);
        }
    }

    @Override
    public void goToNetConfig(DeviceTypeBean deviceType) {
        // Opens the reset-based network setup with the device type, its network type, and the
        // not-bind flag set to true.
        startActivity(new Intent(this, NetConfigDeviceResetActivity.class)
                .putExtra("DEVICE_TYPE_DATA", deviceType)
                .putExtra("DEVICE_NET_CONFIG_TYPE", deviceType.getNetType())
                .putExtra("DEVICE_NET_CONFIG_NOT_BIND", true)
        );
    }

}
