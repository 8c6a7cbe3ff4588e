/*
 * Deletes the signed-in user's account once the user confirms with a verification code. Tapping
 * the code label asks the server to send a code to the stored username. On success the label is
 * disabled and a 60-second countdown relabels it, then re-enables it when the countdown ends.
 * Confirm sends the typed code and the stored token to the delete call; on success the stored auth
 * is cleared and the phone-number login screen opens. Every request and timer runs off the main
 * thread, delivers its results on the main thread and is bound to ON_DESTROY, so callbacks stop
 * once the screen is destroyed.
 */
package com.tellaza.aiot.ui.user.logout;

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
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LogoutActivity extends BaseActivity {
    @BindView(R.id.tv_account)
    TextView mAccountEdit;
    @BindView(R.id.et_vcode)
    EditText mVerifyCodeEdit;
    @BindView(R.id.tv_verify_code)
    TextView mVerifyCodeTextView;
    @BindView(R.id.tv_tip)
    TextView mTipText;

    /**
     * 注销账号
     */
    private void logout(String vcode) {
        // The token for the delete call comes from the session held by App, not from anything
        // typed on this screen.
        AuthBean authBean = App.getInstance().getAuthBean();
        // The order matters: the request runs on io, is dropped at ON_DESTROY, and is switched to
        // the main thread so the callbacks can touch views. doFinally then closes the dialog
        // whether the call succeeds, fails or is disposed.
        AppInjector.component.serviceManager().getUserService().deleteUser(authBean.getToken(), vcode)
            .subscribeOn(Schedulers.io())
            .compose(getLifecycleProvider().<BaseResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::dismissProgressDialog)
            .subscribe(new SingleObserver<BaseResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The dialog is handed this subscription's dispose method, so whatever the
                    // dialog triggers with it ends the pending request, and doFinally still closes
                    // the dialog.
                    showProgressDialog(d::dispose);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    showSuccess(baseResponse.getMessage());
                    // The stored session is dropped only after the server has confirmed the
                    // deletion.
                    App.getInstance().setAuthBean(null);
                    // CLEAR_TOP removes any activities above an existing login screen in the task,
                    // and finish() closes this one in case it is not among them.
                    startActivity(new Intent(LogoutActivity.this, LoginInputPhoneNoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e, "注销账号失败");
                    // Failures are shown inline as a user-facing message from the resolver, while
                    // the verify-code path shows the raw exception message.
                    mTipText.setText(ErrorMessageResolver.toUserMessage(e));
                }
            });
    }

    /**
     * 启动倒计时
     */
    private void startCountdown() {
        // intervalRange(1, 60, 0, 1s) emits 1 through 60, the first value at once and then one per
        // second, so the label counts 59, 58 … 0 before the stream completes.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .compose(getLifecycleProvider().<Long>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> {
                mVerifyCodeTextView.setEnabled(true);
                mVerifyCodeTextView.setText(getString(R.string.get_verify_code));
            })
            .subscribe(new Observer<Long>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Long aLong) {
                    // For example, the 5th tick (aLong = 5) shows 55.
                    mVerifyCodeTextView.setText(getString(R.string.get_verify_code_re, String.valueOf(60 - aLong)));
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

    @OnClick(R.id.btn_confirm)
    void onConfirmClick() {
        // Input is trimmed, so a code made only of spaces counts as empty.
        String vcode = mVerifyCodeEdit.getText().toString().trim();
        if (vcode.isEmpty()) {
            // The missing-code prompt appears both as an error and in the inline tip.
            showError(getString(R.string.tip_input_verify_code));
            mTipText.setText(getString(R.string.tip_input_verify_code));
            return;
        }
        // Clears an earlier tip so a stale error does not stay next to a new attempt.
        mTipText.setText("");
        logout(vcode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        // Must follow setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_verify_code)
    void onGetVerifyCode() {
        AuthBean authBean = App.getInstance().getAuthBean();
        // Stops before the network call when there is no session or the username is empty.
        if (authBean == null || authBean.getUsername().isEmpty()) {
            showError("Token is null,please login");
            return;
        }

        mTipText.setText("");
        // The username is passed as the second argument and null as the first.
        AppInjector.component.serviceManager().getUserService().getVerifyCode(null, authBean.getUsername())
            .subscribeOn(Schedulers.io())
            .compose(getLifecycleProvider().<BaseResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(this::dismissProgressDialog)
            .subscribe(new SingleObserver<BaseResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showProgressDialog(d::dispose);
                }

                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // The label is disabled only after the server accepts the request; the
                    // countdown's doFinally is what re-enables it.
                    mVerifyCodeTextView.setEnabled(false);
                    startCountdown();
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e, "获取验证码失败");
                    // Only this path makes the tip visible explicitly.
                    mTipText.setVisibility(View.VISIBLE);
                    mTipText.setText(e.getMessage());
                }
            });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        AuthBean authBean = App.getInstance().getAuthBean();
        // Views are bound by now, because onCreate has finished.
        mAccountEdit.setText(authBean.getUsername());
    }
}
