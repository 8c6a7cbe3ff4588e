/*
 * onConfirmClick validates the three fields locally before anything is sent. Only then does
 * changePassword call the user service with the current token and the MD5 of both passwords. On
 * success the AuthBean the server returns replaces the stored session, both in MMKV under
 * "authBean" and in App, and the screen closes. Failures stay on the screen with the message in
 * the tip text.
 */
package com.tellaza.aiot.ui.settings;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the signed-in account's password: the old one, then the new one twice. Both go out
 * through encryptMD5ToString, as the login sends them.
 */
public class ChangeProfilePasswordActivity extends BaseActivity {

    /**
     * The three inputs and the tip text are looked up once in onCreate and reused on every
     * confirm.
     */
    private EditText mOldPasswordEdit;
    private EditText mNewPasswordEdit;
    private EditText mNewPasswordAgainEdit;
    private TextView mTipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile_password);
        setTitle(R.string.change_password);
        mOldPasswordEdit = findViewById(R.id.old_password_edt);
        mNewPasswordEdit = findViewById(R.id.new_password_edt);
        mNewPasswordAgainEdit = findViewById(R.id.new_password_again_edt);
        mTipText = findViewById(R.id.tip_text);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> onConfirmClick());
    }

    /**
     * The checks stop at the first failure, whose message shows in the tip text.
     */
    void onConfirmClick() {
        // The inputs are trimmed, so a field of only spaces counts as empty, and " abc123 " counts
        // as six characters.
        String oldPassword = mOldPasswordEdit.getText().toString().trim();
        String password = mNewPasswordEdit.getText().toString().trim();
        String passwordConfirm = mNewPasswordAgainEdit.getText().toString().trim();
        if (oldPassword.isEmpty() || password.isEmpty() || passwordConfirm.isEmpty()) {
            mTipText.setText(R.string.password_tip_text);
            return;
        }
        // Only the new password's length is checked, 6 to 16 inclusive. For example, 5 characters
        // fails and 16 passes.
        if (password.length() < 6 || password.length() > 16) {
            mTipText.setText(R.string.password_tip);
            return;
        }
        if (!password.equals(passwordConfirm)) {
            mTipText.setText(R.string.password_confirm_tip);
            return;
        }
        // The tip is cleared before the request so a message from an earlier attempt does not
        // linger.
        mTipText.setText("");
        changePassword(oldPassword, password);
    }

    private void changePassword(String oldPassword, String newPassword) {
        // Hashes go out as EncryptUtils' hex strings; the plain passwords never leave the device.
        AppInjector.component.serviceManager()
                .getUserService()
                .changePassword(App.getInstance().getAuthBean().getToken(),
                        EncryptUtils.encryptMD5ToString(oldPassword), EncryptUtils.encryptMD5ToString(newPassword))
                .subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse<AuthBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the request, and doFinally then
                        // dismisses the dialog.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse<AuthBean> response) {
                        // The session the server hands back is kept as the login keeps it.
                        AuthBean authBean = response.getData();
                        // Without data in the reply, the current session is left as it is.
                        if (authBean != null) {
                            MMKV.defaultMMKV().encode("authBean", authBean);
                            App.getInstance().setAuthBean(authBean);
                        }
                        showSuccess(response.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改密码失败");
                        // The screen stays open on failure so the fields can be corrected and sent
                        // again.
                        mTipText.setText(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
