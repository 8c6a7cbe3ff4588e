/*
 * Registers an account handed in by the previous screen. onPostCreate reads the account and
 * account type. onGetVerifyCode requests a code and starts a 60-second resend countdown.
 * onRegisterClick validates the form, then registerAccount sends the register call and, if that
 * returns ret 0, a login with the same credentials. A login that returns a token has its AuthBean
 * stored in MMKV and on App, and MainActivity opens. Each network and timer stream is bound to
 * ON_DESTROY and delivers results on the main thread.
 */
package com.tellaza.aiot.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.WebsiteInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.push.UmengPushManager;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.selector.are.AreaCodeSelectorActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.ErrorCode;
import com.tellaza.aiot.utils.SystemUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 账号注册
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.area_code_text)
    TextView mAreaCodeText;
    @BindView(R.id.account_edit)
    TextView mAccountEdit;
    @BindView(R.id.verify_code_edit)
    EditText mVerifyCodeEdit;
    @BindView(R.id.verify_code_text_view)
    TextView mVerifyCodeTextView;
    @BindView(R.id.password_edit)
    EditText mPasswordEdit;
    @BindView(R.id.password_confirm_edit)
    EditText mPasswordConfirmEdit;
    @BindView(R.id.tip_text)
    TextView mTipText;
    @BindView(R.id.register_button)
    Button mRegisterButton;
    @BindView(R.id.privacy_check)
    CheckBox mPrivacyCheck;

    /**
     * account and accountType come from the launching intent in onPostCreate. areaCode is set
     * there, can be replaced by onActivityResult, and its code is sent with both the verify-code
     * and register calls.
     */
    private AreaCodeBean areaCode;
    private String account;
    private int accountType;

    /**
     * intervalRange(1, 60, 0, 1, SECONDS) emits 1 through 60, the first at once and then one per
     * second. Each tick shows 60 - time, so the label reads 59, 58 … 0 over about a minute.
     * doFinally re-enables the view and restores send_code however the sequence ends, including
     * when the ON_DESTROY binding cuts it off. The caller disables the view first, so no second
     * request can be sent during the countdown.
     */
    private void startVerifyCountdown() {
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    mVerifyCodeTextView.setEnabled(true);
                    mVerifyCodeTextView.setText(getString(R.string.send_code));
                }).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Long time) {
                mVerifyCodeTextView.setText(getString(R.string.re_send_code, String.valueOf(60 - time)));
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e, "倒计时出错");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches site info with getDefaultUrl(null) and unwraps the BaseResponse data. It caches the
     * WebsiteInfoBean in MMKV under "WebsiteInfoBean" before opening its user-service URL in
     * WebActivity. A failure is logged and its message toasted.
     */
    private void openUserService() {
        //查询资讯地址
        AppInjector.component.serviceManager().getSystemService().getDefaultUrl(null)
                .subscribeOn(Schedulers.io()).map(BaseResponse::getData).compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<WebsiteInfoBean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(WebsiteInfoBean value) {
                MMKV.defaultMMKV().encode("WebsiteInfoBean", value);
                WebActivity.start(RegisterActivity.this, value.getUserServiceUrl());
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e, "查询资讯地址失败");
                ToastUtils.showShort(e.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code sent by onAreaCodeClick. A cancelled pick or missing data
        // leaves the current areaCode unchanged.
        if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
            areaCode = (AreaCodeBean) data.getSerializableExtra("RESULT_DATA");
            mAreaCodeText.setText(areaCode.getCodeAndName());
        }
    }

    @OnClick(R.id.area_code_text)
    void onAreaCodeClick() {
        startActivityForResult(new Intent(this, AreaCodeSelectorActivity.class), 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_submit);
        ButterKnife.bind(this);
        setTitle(R.string.register);
    }

    @OnClick(R.id.verify_code_text_view)
    void onGetVerifyCode() {
        if (account.isEmpty()) {
            ToastUtils.showShort("邮箱不予许为空");
            return;
        }
        // The tip is cleared before the request. An error later makes it visible with the error
        // message.
        mTipText.setText("");
        AppInjector.component.serviceManager().getUserService()
                .getVerifyCode(areaCode.getCode(), account).subscribeOn(Schedulers.io())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the request. doFinally dismisses
                        // the dialog on success, error or disposal.
                        showProgressDialog(() -> d.dispose());
                    }

                    @Override
                    public void onSuccess(BaseResponse value) {
                        mVerifyCodeTextView.setEnabled(false);
                        startVerifyCountdown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取验证码失败");
                        mTipText.setVisibility(View.VISIBLE);
                        mTipText.setText(e.getMessage());
                    }
                });
    }

    /**
     * Reads the extras after onCreate has bound the views. accountType defaults to 1, which hides
     * the area-code row; any other value shows it. An empty account closes the screen before any
     * field is filled. Example: ACCOUNT_TYPE 2 shows the row with the china name and "+86".
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        account = getIntent().getStringExtra("INTENT_EXTRA_DATA");
        accountType = getIntent().getIntExtra("ACCOUNT_TYPE", 1);
        if (account.isEmpty()) {
            finish();
            return;
        }
        mAccountEdit.setText(account);
        areaCode = new AreaCodeBean(getString(R.string.china), "+86");
        mAreaCodeText.setText(areaCode.getCodeAndName());
        mAreaCodeText.setVisibility(accountType == 1 ? View.GONE : View.VISIBLE);
    }

    @OnCheckedChanged(R.id.privacy_check)
    void onPrivacyAgreedChecked(boolean checked) {
        // The label follows the check state. The unchecked string is also reused as the first half
        // of the tip that onRegisterClick shows when the box is unchecked.
        mPrivacyCheck.setText(checked ? R.string.userServices_privacy_hit : R.string.userServices_privacy_hit1);
    }

    @OnClick(R.id.privacy_link)
    void onPrivacyClick() {
        openUserService();
    }

    /**
     * Checks run in order: privacy box checked, code non-empty, both passwords non-empty, each
     * password 6 to 16 characters after trimming, then both equal. The first failure sets its tip
     * and stops. Example: with the box checked and a code entered, password "abc12" (5 chars)
     * stops at password_tip. Trimming means "  abcdef  " counts as 6 and is what gets hashed.
     */
    @OnClick(R.id.register_button)
    void onRegisterClick() {
        String verifyCode = mVerifyCodeEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        String confirmPassword = mPasswordConfirmEdit.getText().toString().trim();

        if (!mPrivacyCheck.isChecked()) {
            mTipText.setText(getString(R.string.userServices_privacy_hit1) + getString(R.string.userServices_privacy_hit2));
            return;
        }

        if (verifyCode.isEmpty()) {
            mTipText.setText(getString(R.string.input_verify_code));
            return;
        }

        if (password.isEmpty()) {
            mTipText.setText(getString(R.string.password_tip_text));
            return;
        }

        if (confirmPassword.isEmpty()) {
            mTipText.setText(getString(R.string.password_tip_text));
            return;
        }

        if (password.length() < 6 || password.length() > 16) {
            mTipText.setText(getString(R.string.password_tip));
            return;
        }
        if (confirmPassword.length() < 6 || confirmPassword.length() > 16) {
            mTipText.setText(getString(R.string.password_tip));
            return;
        }

        if (!TextUtils.equals(password, confirmPassword)) {
            mTipText.setText(getString(R.string.password_confirm_tip));
            return;
        }
        mTipText.setText("");
        registerAccount(account, password, areaCode.getCode(), verifyCode);
    }

    /**
     * Puts a register response at index 0 of the result array, the slot registerAccount reads it
     * from. RegisterResultHandler runs this step.
     */
    static void handleRegisterResponse(SparseArray resultArray, BaseResponse response) {
        // SparseArray.put replaces any value already at index 0.
        resultArray.put(0, response);
    }

    /**
     * Registers first, and only logs in
 with the same account and password when ret is 0. Both
     * calls pass the password through the same encryptMD5ToString call.
     */
    private void registerAccount(String account, String password, String areaCode, String verifyCode) {
        // The App instance is read once, up front, for the Huawei and Firebase tokens sent with
        // the login call.
        App app = App.getInstance();
        AppInjector.component.serviceManager().getUserService()
                .register(account, EncryptUtils.encryptMD5ToString(password), areaCode, verifyCode)
                .subscribeOn(Schedulers.io())
                .flatMap((Function) ((Function<BaseResponse, SingleSource>) response -> {
                    // index 0: register response, index 1: login data
                    SparseArray array = new SparseArray();
                    array.put(0, response);
                    // Login runs only after a register ret of 0. Otherwise the array goes on with
                    // index 1 unset, so value.get(1) in onSuccess returns null.
                    if (response.getRet() == 0) {
                        return AppInjector.component.serviceManager().getUserService()
                                .login(account, EncryptUtils.encryptMD5ToString(password), DeviceUtils.getUniqueDeviceId(), SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(),
                                        UmengPushManager.mDeviceToken, app.getHuaweiToken(), app.getFireBaseToken())
                                .map(loginResponse -> {
                                    array.put(1, loginResponse.getData());
                                    return array;
                                });
                    } else {
                        // This lambda is a SingleSource that emits the array at once, holding only
                        // the register response.
                        return f1 -> f1.onSuccess(array);
                    }
                }))
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dismissProgressDialog)
                .subscribe(new SingleObserver<SparseArray<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                        // One progress dialog covers both the register and the login calls, and
                        // cancelling it disposes the whole chain.
                        showProgressDialog(() -> d.dispose());
                    }

                    @Override
                    public void onSuccess(SparseArray<Object> value) {
                        // Index 0 holds the register response on both paths; index 1 holds the
                        // AuthBean only after a login. With ret 0 but a null or empty token,
                        // nothing is stored and no screen opens. A nonzero ret is turned into text
                        // by ErrorCode.getErrorMsg.
                        BaseResponse response = (BaseResponse) value.get(0);
                        AuthBean authBean = (AuthBean) value.get(1);
                        if (response.getRet() == 0) {
                            if (authBean != null && authBean.getToken() != null && !authBean.getToken().isEmpty()) {
                                MMKV.defaultMMKV().encode("authBean", authBean);
                                App.getInstance().setAuthBean(authBean);
                                startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                                showError(getString(R.string.register_success));
                            }
                        } else {
                            String errorMsg = ErrorCode.getErrorMsg(response.getRet(), getApplicationContext());
                            showError(errorMsg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed login call also lands here, after the register call itself has
                        // returned 0.
                        Logger.logError(e, "注册错误");
                        mTipText.setText(e.getMessage());
                    }
                });


    }
}
