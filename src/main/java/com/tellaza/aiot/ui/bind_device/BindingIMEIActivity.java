/*
 * Collects a device UID, either typed in or prefilled from a scanned code, and then either hands
 * it to a further setup screen or binds it to the signed-in account directly. onPostCreate reads
 * the launch intent to prefill the UID field and to store an optional device type, and onNextClick
 * branches on that type. With no type, bindDevice sends the token and UID to the device service on
 * an IO thread. Back on the main thread, success returns to the main screen and failure shows the
 * error message, plus a blocking dialog for API errors.
 */
package com.tellaza.aiot.ui.bind_device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.codec.HobeianCode;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ApiException;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.device.supportsensor.DeviceSupportSensorActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.widget.dialog.ConfirmDialog;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BindingIMEIActivity extends BaseActivity {

    @BindView(R.id.edt_device_uid)
    EditText mDeviceUidEdit;
    @BindView(R.id.tv_sensor_tip)
    TextView mSensorTipText;

    /**
     * Trimmed UID that onNextClick sets just before calling bindDevice, which reads it from here
     * rather than taking a parameter.
     */
    private String deviceUid;
    /**
     * Comes from the DEVICE_TYPE_DATA extra in onPostCreate; null means no type was passed, which
     * makes onNextClick bind directly instead of forwarding.
     */
    private DeviceTypeBean deviceType;

    private void showErrorDialog(String message) {
        // Not cancelable by back or an outside tap, so the confirm button, which opens
        // MainActivity, is the only way out.
        new ConfirmDialog.Builder(this)
                .setContentStr(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setConfirmStr(getString(R.string.complete), dialog -> {
                    dialog.dismiss();
                    startActivity(new Intent(BindingIMEIActivity.this, MainActivity.class));
                })
                .build().show();
    }

    private void bindDevice() {
        AuthBean authBean = App.instance.getAuthBean();
        String token = authBean.getToken();
        // The token comes from the cached AuthBean. The chain subscribes on IO, is disposed at
        // ON_DESTROY and delivers on the main thread, and doFinally dismisses the progress dialog
        // after success, error or disposal.
        AppInjector.component.serviceManager()
                .getDeviceService()
                .qrBindingDevice(token
                        , deviceUid
                )
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the request, so no result
                        // callback runs afterwards.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Tells global-bus listeners to refresh the device list before navigating;
                        // this activity itself is not finished here.
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                        startActivity(new Intent(BindingIMEIActivity.this, MainActivity.class));
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(ErrorMessageResolver.toUserMessage(e, true));
                        // ApiException failures also get the blocking dialog that leads to
                        // MainActivity; other failures only show the resolved message and leave
                        // the user here to retry.
                        if (e instanceof ApiException) {
                            showErrorDialog(e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_imei);
        ButterKnife.bind(this);
        setTitle(R.string.register_device);
    }

    @OnClick({R.id.text_next_btn})
    public void onNextClick() {
        // Whitespace-only input trims to empty and is rejected below, e.g. "   " shows the
        // empty-field hint.
        deviceUid = mDeviceUidEdit.getText().toString().trim();
        if (deviceUid.isEmpty()) {
            showError(getString(R.string.can_not_null_hint));
            return;
        }

        // When a device type was passed, binding continues elsewhere: isSenor types go to the
        // supported-sensor screen and others to the bind screen. Both carry the UID and type, and
        // this screen finishes.
        if (deviceType != null) {
            if (deviceType.isSenor()) {
                startActivity(new Intent(this, DeviceSupportSensorActivity.class)
                        .putExtra("DEVICE_UID", deviceUid)
                        .putExtra("DEVICE_TYPE_DATA", deviceType));
            } else {
                startActivity(new Intent(this, BindDeviceActivity.class)
                        .putExtra("DEVICE_UID", deviceUid)
                        .putExtra("DEVICE_TYPE_DATA", deviceType));
            }
            finish();
        } else {
            bindDevice();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String data = getIntent().getStringExtra("INTENT_EXTRA_DATA");
        deviceType = (DeviceTypeBean) getIntent().getSerializableExtra("DEVICE_TYPE_DATA");
        String code = HobeianCode.stripLeadingCode(data);

        // Prefills only on first creation, so a recreated activity keeps the text the EditText
        // restored rather than the intent value; an empty stripped code leaves the field
        // untouched.
        if (!code.isEmpty() && savedInstanceState == null) {
            mDeviceUidEdit.setText(code);
        }

        // The tip is only ever made visible here, for isSenor types; otherwise it keeps its layout
        // state.
        if (deviceType != null && deviceType.isSenor()) {
            mSensorTipText.setVisibility(View.VISIBLE);
        }
    }

}
