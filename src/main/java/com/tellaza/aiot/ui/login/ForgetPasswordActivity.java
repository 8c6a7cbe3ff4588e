/*
 * Drives the password reset screen. The account string arrives as the "USER_DATA" extra, a
 * verification code is requested for it, and the new password and code are then sent to the user
 * service. Requesting a code disables the request view and starts a 60-second countdown that
 * re-enables it. Confirming checks the three fields in order and stops at the first failure,
 * showing a message and putting the same text in the tip view. A successful reset clears the app's
 * auth bean and returns to the phone number screen.
 */
package com.tellaza.aiot.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ForgetPasswordActivity extends BaseActivity {

  @BindView(R.id.verify_code_edit) EditText mVerifyCodeEdit;
  @BindView(R.id.get_verify_code_edt) TextView mVerifyCodeTextView;
  @BindView(R.id.new_password_edt) EditText mNewPasswordEdit;
  @BindView(R.id.new_password_again_edt) EditText mNewPasswordAgainEdit;
  @BindView(R.id.tip_text) TextView mTipText;

  /**
   * The account that the code and the reset are for. It is read from the intent in onPostCreate,
   * so it is null until then and stays null when the extra is absent.
   */
  private String userData;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password);
    ButterKnife.bind(this);
  }

  @OnClick(R.id.confirm_btn) void onConfirmClick() {
    // All three inputs are trimmed, so spaces around a password are dropped before the length
    // check and before hashing.
    String code = mVerifyCodeEdit.getText().toString().trim();
    String password = mNewPasswordEdit.getText().toString().trim();
    String passwordConfirm = mNewPasswordAgainEdit.getText().toString().trim();
    if (code.isEmpty()) {
      showError(getString(R.string.please_input_code));
      mTipText.setText(getString(R.string.please_input_code));
      return;
    }
    if (password.isEmpty()) {
      showError(getString(R.string.input_new_password));
      mTipText.setText(getString(R.string.input_new_password));
      return;
    }
    if (passwordConfirm.isEmpty()) {
      showError(getString(R.string.please_input_confirm_password));
      mTipText.setText(getString(R.string.please_input_confirm_password));
      return;
    }
    // Both entries must be 6 to 16 characters after trimming. A 5-character or 17-character value
    // fails here before the match check, so a length error is reported even when the two entries
    // also differ.
    if (password.length() < 6 || password.length() > 16 || passwordConfirm.length() < 6
        || passwordConfirm.length() > 16) {
      showError(getString(R.string.password_tip));
      mTipText.setText(getString(R.string.password_tip));
      return;
    }
    if (!password.equals(passwordConfirm)) {
      showError(getString(R.string.password_confirm_tip));
      mTipText.setText(getString(R.string.password_confirm_tip));
      return;
    }
    mTipText.setText("");
    resetPassword(userData, password, code);
  }

  /**
   * Runs before onGetVerifyCode on the same click: the code field takes the focus, ready for the
   * code that is asked for.
   */
  @OnClick(R.id.get_verify_code_edt) void onGetCodeClick() {
    mVerifyCodeEdit.requestFocus();
  }


  @OnClick(R.id.get_verify_code_edt) void onGetVerifyCode() {
    // Without an account there is nothing to send the code to, so no request is made and the
    // countdown never starts.
    if (userData == null || userData.isEmpty()) {
      showError("邮箱不予许为空");
      return;
    }
    mTipText.setText("");
    // The request runs on an IO thread, ends when the activity reaches ON_DESTROY, and delivers on
    // the main thread. doFinally closes the progress dialog after success, error or disposal.
    AppInjector.component
        .serviceManager()
        .getUserService()
        .getVerifyCode(null, userData)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse o) {
            // The view stays disabled until the countdown's doFinally re-enables it, so no second
            // code can be requested during the countdown.
            mVerifyCodeTextView.setEnabled(false);
            startCountdown();
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "获取验证码失败");

            // Unlike resetPassword, this shows the throwable's own message in the tip view.
            mTipText.setVisibility(View.VISIBLE);
            mTipText.setText(e.getMessage());
          }
        });
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    userData = getIntent().getStringExtra("USER_DATA");
  }

  private void startCountdown() {
    // Emits 1 through 60, the first at once and then one per second. Each tick shows 60 minus the
    // value, so the label reads 59, 58 … 0, and the run ends about 59 seconds after the code
    // request succeeded.
    Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
          mVerifyCodeTextView.setEnabled(true);
          mVerifyCodeTextView.setText(getString(R.string.get_verify_code));
        })
        .subscribe(new Observer<Long>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onNext(Long aLong) {
            mVerifyCodeTextView.setText(getString(R.string.get_verify_code_re,
                String.valueOf(60 - aLong)));
          }

          @Override public void onError(Throwable t) {
            Logger.logError(t, "倒计时出错");
          }

          @Override public void onComplete() {
          }
        });
  }

  /**
   * The new password goes through encryptMD5ToString, the same call the password login applies
   * before sending.
   */
  private void resetPassword(String userData, String newPassword, String code) {
    AppInjector.component
        .serviceManager()
        .getUserService()
        .forgetPassword(userData, EncryptUtils.encryptMD5ToString(newPassword), code)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse baseResponse) {
            showSuccess(baseResponse.getMessage());
            App.getInstance().setAuthBean(null);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
            // LoginInputPhoneNoActivity in the task, including the password screen, and finish
            // removes this one.
            startActivity(new Intent(ForgetPasswordActivity.this, LoginInputPhoneNoActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "找回密码失败");
            // On failure the user stays on this screen with the resolved message in the tip view
            // and can retry with the same inputs.
            mTipText.setText(ErrorMessageResolver.toUserMessage(e));
          }
        });
  }
}
