/*
 * Shows one sensor device's settings and sends every edit to the presenter as a changed copy of
 * the current device info. The device arrives in the DEVICE_DATA extra. onPostCreate creates the
 * presenter, reads that extra (closing the screen if it is absent) and fills the rows. Each
 * toggle, dialog or picker result clones deviceInfo, changes one field and calls changeDeviceInfo,
 * so deviceInfo changes only through setDeviceInfo, which redraws the rows. Each redraw also asks
 * the presenter for the gateway, whose authority gates the room and delete actions, and for the
 * type name.
 */
package com.tellaza.aiot.ui.sensor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;
import com.tellaza.aiot.ui.widget.dialog.EditDialog;
import com.tellaza.aiot.ui.widget.dialog.InputLimitsEditorDialog;

public class SensorSettingsActivity extends BaseActivity implements SensorSettingsContact.View {
    @BindView(R.id.shared_btn)
    ImageButton mSharedBtn;
    @BindView(R.id.device_gateway_btn)
    CombinationButton mDeviceGatewayBtn;
    @BindView(R.id.device_uid_btn)
    CombinationButton mDeviceUidBtn;
    @BindView(R.id.device_name_btn)
    CombinationButton mDeviceNameBtn;
    @BindView(R.id.device_room_btn)
    CombinationButton mDeviceRoomBtn;
    @BindView(R.id.sensor_delay_btn)
    CombinationButton mSensorDelayBtn;
    @BindView(R.id.siren_btn)
    CombinationButton mSirenBtn;
    @BindView(R.id.door_btn)
    CombinationButton mDoorBtn;
    @BindView(R.id.chime_btn)
    CombinationButton mChimeBtn;
    @BindView(R.id.low_battery_btn)
    CombinationButton mLowBatteryBtn;
    @BindView(R.id.sensor_status_btn)
    CombinationButton mSensorStatusBtn;
    @BindView(R.id.battery_btn)
    CombinationButton mBatteryBtn;
    @BindView(R.id.sensor_mode_btn)
    CombinationButton mSensorModeBtn;
    @BindView(R.id.device_member_btn)
    CombinationButton mDeviceMemberBtn;
    @BindView(R.id.delete_device_btn)
    CombinationButton mDeleteDeviceBtn;

    private SensorSettingsContact.Presenter presenter;
    /**
     * Holds the current device state from the intent or the presenter. Edits always work on clones
     * of it.
     */
    private DeviceInfoBean deviceInfo;

    /**
     * Set by showDeviceGateway and null until the presenter reports the gateway. While it is null,
     * the room and delete actions are refused.
     */
    private DeviceInfoBean gatewayInfo;

    @Override
    public void setPresenter(SensorSettingsContact.Presenter presenter) {
        // The click handlers and showDeviceSensor use this field, so it must be set before any of
        // them runs.
        this.presenter = presenter;
    }

    @Override
    public void deleteDeviceError() {
        // Re-enables the delete row that was disabled when the request was sent.
        mDeleteDeviceBtn.setEnabled(true);
    }

    @Override
    public void deleteDeviceSuccess() {
        // After deletion, the device no longer exists, so the user is sent to MainActivity and
        // this screen closes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1024 comes from the room picker in onDeviceRoomClick. The chosen room's number
        // and name are written into a clone.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            DeviceRoomBean roomBean = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
            DeviceInfoBean deviceInfoBean = deviceInfo.clone();
            deviceInfoBean.setRoomSn(roomBean.getNumber());
            deviceInfoBean.setRoomName(roomBean.getName());
            presenter.changeDeviceInfo(deviceInfoBean);
        } else if (requestCode == 2048 && resultCode == RESULT_OK && data != null) {
            DeviceInfoBean deviceInfoBean = (DeviceInfoBean) data.getSerializableExtra("DEVICE_DATA");
            DeviceInfoBean deviceInfoBean2 = deviceInfo.clone();

            deviceInfoBean2.setDevUid(deviceInfoBean.getUid());
            presenter.changeDeviceInfo(deviceInfoBean2);
        }

    }


    @OnClick(R.id.chime_btn)
    void onChimeClick() {
        DeviceInfoBean deviceInfoBean = deviceInfo.clone();
        // Sends the inverted state: a checked row sends 0 and an unchecked row sends 1. The row is
        // redrawn when setDeviceInfo delivers the result.
        int chime = !mChimeBtn.isChecked() ? 1 : 0;
        deviceInfoBean.setSensorChime(chime);
        presenter.changeDeviceInfo(deviceInfoBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_settings);
        // Views are bound here because onPostCreate fills them right after.
        ButterKnife.bind(this);
    }


    @OnClick(R.id.sensor_delay_btn)
    void onDelayClick() {
        InputLimitsEditorDialog.Builder builder = new InputLimitsEditorDialog.Builder(this);
        // The entry is capped at 3 characters. The hint tells the user the valid range is 0 to 180
        // seconds.
        int limitSize = 3;
        builder
                .setTitleStr(getString(R.string.sensor_delay_text))
                .setLengthFilter(limitSize)
                .setLimitsHint("0-180s")
                .setContentStr(mSensorDelayBtn.getRightText())
                .setConfirmStr(getString(R.string.sure_text), (dialog, content) -> {
                    // Values above 180 are clamped, so 250 is sent as 180. Empty or non-numeric
                    // text makes Integer.valueOf throw NumberFormatException.
                    if (Integer.valueOf(content) > 180) {
                        content = "180";
                    }
                    int delay = Integer.valueOf(content);
                    DeviceInfoBean deviceInfoBean = deviceInfo.clone();
                    deviceInfoBean.setSensorDelay(delay);
                    presenter.changeDeviceInfo(deviceInfoBean);
                    dialog.dismiss();
                }).build().show();
    }


    @OnClick(R.id.delete_device_btn)
    void onDeleteDeviceClick() {
        // Deleting needs known gateway info with authority. Otherwise an error is shown and no
        // dialog opens.
        if (gatewayInfo == null || !gatewayInfo.isAuthority()) {
            this.showError(getString(R.string.miss_permissions_error));
            return;
        }
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder
                .setContentStr(getString(R.string.confirm_delete_string))
                .setConfirmStr(getString(R.string.delete_text), dialog -> {
                    presenter.deleteDevice(deviceInfo.getUid(), deviceInfo.getDevUid());
                    // The row is disabled to block repeat requests. deleteDeviceError re-enables
                    // it, and deleteDeviceSuccess leaves the screen.
                    mDeleteDeviceBtn.setEnabled(false);
                    dialog.dismiss();
                }).setCancel(getString(R.string.cancel_text), Dialog::dismiss).build().show();
    }

    @OnClick(R.id.device_help_btn)
    void onDeviceHelpClick() {
        WebActivity.start(this, deviceInfo.getManualUrl());
    }

    @OnClick(R.id.device_gateway_btn)
    void onDeviceClick() {
        // Gateway row is display-only
    }

    @OnClick(R.id.device_member_btn)
    void onDeviceMemberClick() {
        // Forwards the original intent's DEVICE_DATA, not the possibly updated deviceInfo.
        startActivity(new Intent(this, DeviceMemberManagerActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @OnClick(R.id.device_name_btn)
    void onDeviceNameClick() {
        EditDialog.Builder builder = new EditDialog.Builder(this);
        builder.setContentStr(mDeviceNameBtn.getRightText())
                .setConfirmStr(getString(R.string.sure_text), dialog -> {
                    String editString = dialog.getEditString();
                    // Names must be non-empty and at most 30 characters. On failure, a toast
                    // appears and the dialog stays open.
                    if (TextUtils.isEmpty(editString)) {
                        ToastUtils.showShort(R.string.device_name_empty_error);
                        return;
                    }
                    if (editString.length() > 30) {
                        ToastUtils.showShort(R.string.device_name_length_notify);
                        return;
                    }
                    DeviceInfoBean deviceInfoBean = deviceInfo.clone();
                    deviceInfoBean.setDevName(editString);
                    presenter.changeDeviceInfo(deviceInfoBean);
                    dialog.dismiss();
                }).setCancel(getString(R.string.cancel_text), Dialog::dismiss).build().show();
    }

    @OnClick(R.id.device_room_btn)
    void onDeviceRoomClick() {
        // Uses the same authority rule as delete.
        if (gatewayInfo == null || !gatewayInfo.isAuthority()) {
            this.showError(getString(R.string.miss_permissions_error));
            return;
        }

        // Passes the current room number. The picked room returns through onActivityResult with
        // request code 1024.
        startActivityIfNeeded(new Intent(this, RoomListActivity.class)
                                .putExtra("ROOM_NUMBER", deviceInfo.getRoomSn())
                , 1024);
    }

    @OnClick(R.id.door_btn)
    void onDoorClick() {
        DeviceInfoBean deviceInfoBean = deviceInfo.clone();
        // Uses the same inversion as the chime row: checked sends 0 and unchecked sends 1.
        int ready = !mDoorBtn.isChecked() ? 1 : 0;
        deviceInfoBean.setSensorReady(ready);
        presenter.changeDeviceInfo(deviceInfoBean);
    }

    @OnClick(R.id.low_battery_btn)
    void onLowBatteryClick() {
        DeviceInfoBean deviceInfoBean = deviceInfo.clone();
        // Low battery alert uses the same 1/0 inversion.
        int battery = !mLowBatteryBtn.isChecked() ? 1 : 0;
        deviceInfoBean.setSensorLowBattery(battery);
        presenter.changeDeviceInfo(deviceInfoBean);
    }

    @OnClick(R.id.sensor_mode_btn)
    void onModeClick() {
        String[] items = getResources().getStringArray(R.array.Sensor_Profile_items);
        new android.app.AlertDialog.Builder(this)
                .setItems(items, (dialog1, which) -> {
                    DeviceInfoBean deviceInfoBean = deviceInfo.clone();
                    // The picked row's index becomes the sensor mode, so the first array item
                    // sends mode 0.
                    deviceInfoBean.setSensorMode(which);
                    presenter.changeDeviceInfo(deviceInfoBean);
                }).show();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The presenter is created before deviceInfo is read, so it exists by the time
        // showDeviceSensor calls it.
        new SensorSettingsPresenter(getApplicationContext(), this, getLifecycleProvider()).start();
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");//设备信息
        // Without device data there is nothing to show, so the screen closes.
        if (deviceInfo == null) {
            this.finish();
            return;
        }
        showDeviceSensor(deviceInfo);
    }

    @OnClick(R.id.siren_btn)
    void onSirenClick() {
        DeviceInfoBean deviceInfoBean = deviceInfo.clone();
        int siren = !mSirenBtn.isChecked() ? 1 : 0;
        // Siren follows the same inversion.
        deviceInfoBean.setSensorSiren(siren);
        presenter.changeDeviceInfo(deviceInfoBean);
    }


    @Override
    public void setDeviceInfo(DeviceInfoBean deviceInfoBean) {
        // Replaces the held state with the presenter's result and redraws the rows. The redraw
        // also re-queries the gateway and type name.
        this.deviceInfo = deviceInfoBean;
        showDeviceSensor(this.deviceInfo);
    }


    @Override
    public void showDeviceGateway(DeviceInfoBean deviceInfoBean) {
        // Stored so the room and delete actions can check its authority.
        this.gatewayInfo = deviceInfoBean;
        mDeviceGatewayBtn.setRightText(deviceInfoBean.getDevName());
    }

    @Override
    public void showDeviceSensor(DeviceInfoBean deviceInfoBean) {
        mDeviceUidBtn.setRightText(deviceInfoBean.getUid());
        mDeviceNameBtn.setRightText(deviceInfoBean.getDevName());
        mDeviceRoomBtn.setRightText(deviceInfoBean.getRoomName());

        // Each flag shows checked only when its value is 1. Any other value shows unchecked.
        mSirenBtn.setChecked(deviceInfoBean.getSensorSiren() == 1);
        mChimeBtn.setChecked(deviceInfoBean.getSensorChime() == 1);
        mDoorBtn.setChecked(deviceInfoBean.getSensorReady() == 1);
        // Wireless sirens label this row with the ready text. Every other type uses the
        // closed-door text.
        mDoorBtn.setLeftText(getString(deviceInfoBean.getDevType() == DeviceTypeBean.DEVICE_TYPE_SENSOR_WIRELESS_SIRENS ? R.string.ready_text : R.string.close_door_text));

        mLowBatteryBtn.setChecked(deviceInfoBean.getSensorLowBattery() == 1);
        mBatteryBtn.setRightText(getString(R.string.battery_percentage, String.valueOf(deviceInfoBean.getSensorBattery())));
        mSensorModeBtn.setRightText(deviceInfoBean.getSensorModeStr());
        mSensorDelayBtn.setRightText(getString(R.string.seconds_num, String.valueOf(deviceInfoBean.getSensorDelay())));
        mSensorStatusBtn.setRightText(String.valueOf(deviceInfoBean.getSensorStatusStr()));

        // A field value of 255 hides its row. This applies to numeric fields too, so a delay of
        // 255 hides the delay row.
        mSirenBtn.setVisibility(deviceInfoBean.getSensorSiren() == 255 ? View.GONE : View.VISIBLE);
        mChimeBtn.setVisibility(deviceInfoBean.getSensorChime() == 255 ? View.GONE : View.VISIBLE);
        mDoorBtn.setVisibility(deviceInfoBean.getSensorReady() == 255 ? View.GONE : View.VISIBLE);
        mLowBatteryBtn.setVisibility(deviceInfoBean.getSensorLowBattery() == 255 ? View.GONE : View.VISIBLE);
        mBatteryBtn.setVisibility(deviceInfoBean.getSensorBattery() == 255 ? View.GONE : View.VISIBLE);
        mSensorModeBtn.setVisibility(deviceInfoBean.getSensorMode() == 255 ? View.GONE : View.VISIBLE);
        mSensorDelayBtn.setVisibility(deviceInfoBean.getSensorDelay() == 255 ? View.GONE : View.VISIBLE);
        mSensorStatusBtn.setVisibility(deviceInfoBean.getSensorStatus() == 255 ? View.GONE : View.VISIBLE);

        // Runs on every redraw, including after each edit, so the gateway and type name are
        // fetched again each time.
        presenter.getDeviceGateway(deviceInfoBean.getDevUid());
        presenter.getDeviceTypeName(deviceInfoBean.getDevType());
    }

    @Override
    protected boolean isBackMainActivity() {
        return true;
    }
}
