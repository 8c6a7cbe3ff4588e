/*
 * Runs the screen for sharing one device with another account. onPostCreate reads a DeviceInfoBean
 * from the "DEVICE_DATA" intent extra and finishes if it is absent. Otherwise it prefills the
 * username from "USER_DATA" and builds a SharePresenter, which registers itself through
 * setPresenter. The username is typed or filled from a scan screen's result, and the authority
 * dialog sets authorityType. The share button then calls presenter.shareDevice, and the presenter
 * calls shareSuccess to close the screen.
 */
package com.tellaza.aiot.ui.device.member.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

public class DeviceShareActivity extends BaseActivity implements ShareDeviceContract.View {

    @BindView(R.id.edit_text_username) EditText mUsernameEdit;
    @BindView(R.id.button_combination_authority) CombinationButton mAuthorityBtn;
    @BindView(R.id.button_shared) Button mSharedButton;

    private ShareDeviceContract.Presenter presenter;
    private DeviceInfoBean deviceInfo;
    /**
     * Defaults to 0, the value of the first dialog choice, so sharing without opening the dialog
     * sends 0.
     */
    private int authorityType = 0;

    @Override
    public void setPresenter(ShareDeviceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1024 matches the request code used in onScanQRCodeClick; other results and cancelled
        // scans leave the username untouched.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("RESULT_DATA");
            mUsernameEdit.setText(result);
        }
    }

    @OnClick(R.id.button_combination_authority)
    void onAuthorityClick() {
        final CharSequence[] choices = new CharSequence[]{
                getString(R.string.text_common_authority),
                getString(R.string.text_high_authority)
        };

        new AlertDialog.Builder(this)
                .setItems(choices, (dialog, which) -> {
                    // which is the list index, 0 or 1. Index 1 is remapped to 2, so only 0 or 2 is
                    // ever sent. For example, picking the second entry gives which = 1,
                    // authorityType = 2, and the button shows that entry's text.
                    authorityType = which;
                    if (which == 1) {
                        authorityType = 2;
                    }
                    mAuthorityBtn.setRightText(String.valueOf(choices[which]));
                }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share_add);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.button_device_qr_code)
    void onDeviceQRCodeClick() {
        // Forwards the same DEVICE_DATA extra unchanged, because the QR screen finishes at once
        // without it.
        startActivity(new Intent(this, DeviceShareQrCodeActivity.class)
                .putExtra("DEVICE_DATA", getIntent().getSerializableExtra("DEVICE_DATA")));
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        String userData = getIntent().getStringExtra("USER_DATA");
        if (deviceInfo == null) {
            finish();
            return;
        }
        // Prefills only on first creation, so text restored after a configuration change is not
        // overwritten.
        if (savedInstanceState == null) {
            mUsernameEdit.setText(userData == null ? "" : userData);
        }
        // Runs after the null check, so the presenter is set only when a device exists.
        // onShareClick depends on this call having assigned presenter through setPresenter.
        new SharePresenter(getApplicationContext(), this, getLifecycleProvider()).start();
    }

    @OnClick(R.id.button_scan_qr_code)
    void onScanQRCodeClick() {
        // The request code 1024 routes the scan result back to onActivityResult.
        startActivityForResult(new Intent(this, ScanQRCodeActivity.class)
                .putExtra("RESULT_DATA", true), 1024);
    }

    @OnClick(R.id.button_shared)
    void onShareClick() {
        String username = mUsernameEdit.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input counts as empty and no request is
        // sent.
        if (username.isEmpty()) {
            showError(getString(R.string.please_input_username));
            return;
        }
        presenter.shareDevice(deviceInfo.getUid(), username, authorityType);
    }

    @Override
    public void shareSuccess() {
        finish();
    }
}
