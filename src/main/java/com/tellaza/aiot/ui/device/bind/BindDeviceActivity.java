/*
 * Screen for binding a device to the signed-in account. onPostCreate reads the device type, UID
 * and optional gateway from intent extras, then shows or hides the phone, password and gateway
 * rows to match the type. The room is picked in RoomListActivity and comes back through
 * onActivityResult. The bind button reads and trims the fields, validate checks them in a fixed
 * order, and then either a sensor bind through the gateway or a direct device bind is sent. Both
 * success paths post a device-list refresh on the global bus and open MainActivity.
 */
package com.tellaza.aiot.ui.device.bind;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.net.error.ApiException;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定设备界面
 */
public class BindDeviceActivity extends BaseActivity {

    @BindView(R.id.device_uid_text)
    TextView mDeviceUidText;

    @BindView(R.id.device_name)
    EditText mDeviceNameEdit;

    @BindView(R.id.device_room_layout)
    View mRoomLayout;

    @BindView(R.id.device_room_text)
    TextView mDeviceRoomText;

    @BindView(R.id.gateway_root)
    View mGatewayLayout;

    @BindView(R.id.gateway_text)
    TextView mGatewayText;

    @BindView(R.id.device_password_root)
    View mPasswordLayout;

    @BindView(R.id.device_password)
    EditText mDevicePasswordEdit;

    @BindView(R.id.device_phone_root)
    View mPhoneLayout;

    @BindView(R.id.hint)
    TextView mPhoneTextHint;

    @BindView(R.id.device_phone)
    EditText mDevicePhoneEdit;

    /**
     * Zero is treated as "no room picked", and validate refuses to bind until onActivityResult
     * stores a picked room's number.
     */
    private int roomNumber = 0; //默认0（未知）
    /**
     * Required extra. onPostCreate finishes the screen when it is missing, and the methods below
     * dereference it without a check.
     */
    private DeviceTypeBean deviceType;
    /**
     * Gateway that sensors are bound through. It comes from the launching intent or a 2048 result,
     * and may stay null for non-sensor types.
     */
    private DeviceInfoBean gatewayDevice;

    @OnClick(R.id.device_room_layout)
    void onSelectorRoomClick() {
        // 1024 is the request code that onActivityResult matches to read the picked room.
        startActivityForResult(new Intent(this, RoomListActivity.class), 1024);
    }

    @OnClick(R.id.gateway_root)
    void onSelectorDeviceClick() {
        //暂未实现
    }

    @OnClick(R.id.bind_device)
    void onBindDeviceClick() {
        // The UID text was filled from the intent extra in onPostCreate; it is not typed by the
        // user.
        String uid = mDeviceUidText.getText().toString().trim();
        String deviceName = mDeviceNameEdit.getText().toString().trim();
        String password = mDevicePasswordEdit.getText().toString().trim();
        String phone = mDevicePhoneEdit.getText().toString().trim();
        validate(uid, deviceName, password, phone);
    }


    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time. The
     * order is UID, name present, name length, password, phone, room, then gateway for sensors.
     */
    private void validate(String uid, String deviceName, String password, String phone) {
        if (TextUtils.isEmpty(uid)) {
            showError(getString(R.string.device_bind_error_uid));
            return;
        }
        if (TextUtils.isEmpty(deviceName)) {
            showError(getString(R.string.device_bind_error_name));
            return;
        }
        // Length counts UTF-16 chars after trimming, so 30 chars pass and 31 are rejected.
        if (deviceName.length() > 30) {
            showError(getString(R.string.device_bind_error_name_long));
            return;
        }
        // Password and phone are read even when their rows are hidden, but they are required only
        // when the type flag set in onPostCreate makes the row visible.
        if (deviceType.isPassword() && TextUtils.isEmpty(password)) {
            showError(getString(R.string.device_bind_error_password));
            return;
        }
        if (deviceType.isNumber() && TextUtils.isEmpty(phone)) {
            showError(getString(R.string.device_bind_error_phone));
            return;
        }
        if (roomNumber == 0) {
            showError(getString(R.string.device_bind_error_room));
            return;
        }

        if (deviceType.isSenor() && gatewayDevice == null) {
            showError(getString(R.string.device_bind_error_gateway));
            return;
        }

        // A sensor is bound under the gateway's UID and sends no phone or password.
        if (deviceType.isSenor()) {
            bindSensor(gatewayDevice.getUid(), uid, deviceName, deviceType.getDevType(), roomNumber);
        } else {
            // Arguments in order are the device uid, name, phone, password and room. bindDevice
            // forwards them after the token, with the type inserted as the second value.
            bindDevice(uid, deviceName, phone, password, roomNumber);
        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_2);
        // Must follow setContentView, so the views exist when the fields are filled.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Extras are read here, after onCreate has bound the views. Without a type the screen
        // closes at once.
        deviceType = (DeviceTypeBean) getIntent().getSerializableExtra("DEVICE_TYPE_DATA");
        if (deviceType == null) {
            finish();
            return;
        }
        String uid = getIntent().getStringExtra("DEVICE_UID");
        gatewayDevice = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");

        // A null UID shows as empty, so validate reports the missing UID.
        mDeviceUidText.setText(uid == null ? "" : uid);
        mPhoneLayout.setVisibility(deviceType.isNumber() ? View.VISIBLE : View.GONE);
        mPhoneTextHint.setVisibility(deviceType.isNumber() ? View.VISIBLE : View.GONE);
        mPasswordLayout.setVisibility(deviceType.isPassword() ? View.VISIBLE : View.GONE);
        mGatewayLayout.setVisibility(deviceType.isSenor() ? View.VISIBLE : View.GONE);
        if (gatewayDevice != null) {
            mGatewayText.setText(gatewayDevice.getDevName());
        }
        // The name is prefilled with the type name only on first creation. Restored instance state
        // has already put back the user's edited name before onPostCreate runs.
        if (savedInstanceState == null) {
            mDeviceNameEdit.setText(deviceType.getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the previous room and its label unchanged.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            DeviceRoomBean item = (DeviceRoomBean) data.getSerializableExtra("RESULT_DATA");
            // This number becomes the room sent with either bind call.
            roomNumber = item.getNumber();
            mDeviceRoomText.setText(item.getName());
        }
        //预留绑定网关部分
        if (requestCode == 2048 && resultCode == RESULT_OK && data != null) {
            // Replaces the gateway from the launching intent and shows the new gateway's name.
            gatewayDevice = (DeviceInfoBean) data.getSerializableExtra("DEVICE_DATA");
            mGatewayText.setText(gatewayDevice.getDevName());
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back asks for confirmation. Cancel only dismisses the dialog. Confirm returns to
        // DeviceTypeListActivity with CLEAR_TOP, which drops activities above an existing instance
        // in the task, then closes this screen.
        new ConfirmDialog.Builder(this)
                .setContentStr(getString(R.string.bind_device_exit_tip))
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .setConfirmStr(getString(R.string.confirm), confirmDialog -> {
                    confirmDialog.dismiss();
                    startActivity(new Intent(BindDeviceActivity.this, DeviceTypeListActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }).build().show();

    }

    
    
    /**
     * Sends the token and fields with the network work on the io scheduler, delivers results on
     * the main thread, and cuts the chain off at ON_DESTROY. doFinally hides the progress dialog
     * on success, error or disposal.
     */
    private void bindDevice(String uid, String deviceName, String simNumber, String password, int roomSn) {
        AuthBean authBean = App.instance.getAuthBean();
        AppInjector.component.serviceManager()
                .getDeviceService().bindDevice(authBean.getToken(), uid, deviceType.getDevType(), deviceName,
                simNumber, password, roomSn)
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(BindDeviceActivity.this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Tells listeners to reload the device list before switching to the main
                        // screen.
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                        startActivity(new Intent(BindDeviceActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is resolved for the user, and the raw throwable is logged
                        // separately.
                        showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e,"绑定设备");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cancelling the progress dialog disposes the pending request.
                        showProgressDialog(disposable::dispose);
                    }
                });

    }

    /**
     * Uses the same chain as bindDevice, but sends the gateway UID and device type and has no
     * phone or password. Its error handling differs.
     */
    private void bindSensor(String gatewayUid, String uid, String deviceName, int devType, int roomSn) {
        AuthBean authBean = App.instance.getAuthBean();
        AppInjector.component.serviceManager()
                .getDeviceService().bindSensor(authBean.getToken(), gatewayUid, uid,
                devType, deviceName, roomSn)
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(BindDeviceActivity.this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                        startActivity(new Intent(BindDeviceActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An ApiException with code 100 is not shown as a plain error. Its message
                        // goes into a dialog whose confirm takes the same path as success.
                        if (e instanceof ApiException && ((ApiException) e).getCode() == 100) {
                            showBindResultDialog(e.getMessage());
                        } else {
                            showError(ErrorMessageResolver.toUserMessage(e) );
                            Logger.logError(e,"绑定无线传感器");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgressDialog(disposable::dispose);
                    }
                });
    }

    //绑定结果的弹出框
    private void showBindResultDialog(String message) {
        // No cancel action is set. Confirming posts the list refresh and opens MainActivity, the
        // same as onSuccess.
        new ConfirmDialog.Builder(this)
                .setContentStr(message)
                .setConfirmStr(getString(R.string.confirm), confirmDialog -> {
                    confirmDialog.dismiss();
                    AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                    startActivity(new Intent(BindDeviceActivity.this, MainActivity.class));
                    finish();
                })
                .build().show();
    }

}
