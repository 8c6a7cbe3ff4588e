/*
 * Binds either a phone number or an email address to the account, using a verification code. A
 * boolean intent extra picks the mode, which sets the title, the hint, the input type and whether
 * the area code row shows. The user may change the area code through a selector screen, then
 * request a code, which disables the request button and runs a 60-second countdown, then submit.
 * On success the new value is written into App's auth bean and the screen closes. All three
 * network calls use the io thread, deliver results on the main thread, are dropped on destroy and
 * show a cancellable progress dialog.
 */
package com.tellaza.aiot.ui.user.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.selector.are.AreaCodeSelectorActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneOrEmailActivity extends BaseActivity {

  @BindView(R.id.are_code_layout)
  View mAreCodeLayout;

  @BindView(R.id.are_code_text)
  TextView mAreCodeText;

  @BindView(R.id.phone_edit)
  EditText mPhoneEdit;

  @BindView(R.id.verify_code_edit)
  EditText mVerifyCodeEdit;

  @BindView(R.id.get_verify_code_text)
  TextView mGetVerifyCodeText;

  /**
   * True for phone mode, false for email; set from the intent in onPostCreate.
   */
  private boolean bindByPhone;
  /**
   * Starts as China +86, so a phone can be bound without opening the selector; the selector's
   * result replaces it.
   */
  private AreaCodeBean areaCode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_phone_or_email);
    areaCode = new AreaCodeBean(getString(R.string.china), "+86");
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // A missing extra falls back to email mode.
    bindByPhone = getIntent().getBooleanExtra("INTENT_EXTRA_DATA", false);
    setTitle(bindByPhone ? R.string.bind_phone : R.string.bind_email);

    mAreCodeText.setText(areaCode.getCodeAndName());
    // Email mode hides the area code row, although areaCode keeps its value.
    mAreCodeLayout.setVisibility(bindByPhone ? View.VISIBLE : View.GONE);
    mPhoneEdit.setHint(bindByPhone ? R.string.tips_enter_phone : R.string.tips_enter_email);
    mPhoneEdit.setInputType(
        bindByPhone ? InputType.TYPE_CLASS_PHONE
            : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
  }

  @OnClick(R.id.are_code_layout) void onAreaCodeClick() {
    // The request code 1024 is the one matched in onActivityResult.
    startActivityForResult(new Intent(this, AreaCodeSelectorActivity.class), 1024);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled selection or missing data leaves the previous area code in place.
    if (requestCode == 1024 && resultCode == RESULT_OK && data != null) {
      areaCode = (AreaCodeBean) data.getSerializableExtra("RESULT_DATA");
      mAreCodeText.setText(areaCode.getCodeAndName());
    }
  }

  /**
   * Handles submission in both modes; in email mode, phone holds the email address.
   */
  @OnClick(R.id.phone_btn) void onBindPhoneClick() {
    String phone = mPhoneEdit.getText().toString().trim();
    String verifyCode = mVerifyCodeEdit.getText().toString().trim();

    // The area code matters only in phone mode, so email mode skips this check.
    if (bindByPhone && areaCode == null) {
      ToastUtils.showShort(R.string.please_select_areacode);
      return;
    }

    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort(bindByPhone ? R.string.tips_enter_phone : R.string.tips_enter_email);
      return;
    }

    if (TextUtils.isEmpty(verifyCode)) {
      ToastUtils.showShort(R.string.tips_enter_verify_code);
      return;
    }

    if (bindByPhone) {
      bindPhone(areaCode.getCode(), phone, verifyCode);
    } else {
      bindEmail(phone, verifyCode);
    }
  }

  @OnClick(R.id.get_verify_code_text) void onGetCodeClick() {
    String phone = mPhoneEdit.getText().toString().trim();

    if (bindByPhone && areaCode == null) {
      ToastUtils.showShort(R.string.please_select_areacode);
      return;
    }

    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort(bindByPhone ? R.string.tips_enter_phone : R.string.tips_enter_email);
      return;
    }

    // Reads the area code in both modes; requestVerifyCode replaces it with null for email.
    requestVerifyCode(areaCode.getCode(), phone);
  }

  /**
   * 绑定手机
   */
  private void bindPhone(String areaCode, String phone, String verifyCode) {
    AuthBean authBean = App.getInstance().getAuthBean();

    AppInjector.component.serviceManager()
        .getUserService()
        .bindPhone(authBean.getToken(), areaCode, phone, verifyCode)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::dismissProgressDialog)
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          // Re-reads App's bean and stores it back, so PersonalCenterActivity's onResume shows the
          // bound phone with its button disabled.
          @Override public void onSuccess(BaseResponse baseResponse) {
            AuthBean authBean = App.getInstance().getAuthBean();
            authBean.setPhone(phone);
            // Here areaCode is the code-string parameter, which shadows the field.
            authBean.setAreaCode(areaCode);
            App.getInstance().setAuthBean(authBean);

            showSuccess(baseResponse.getMessage());
            finish();
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "绑定手机失败");
            showError(ErrorMessageResolver.toUserMessage(e));
          }
        });
  }

  /**
   * 绑定邮箱
   */
  private void bindEmail(String email, String verifyCode) {
    AuthBean authBean = App.getInstance().getAuthBean();

    AppInjector.component.serviceManager()
        .getUserService()
        .bindEmail(authBean.getToken(), email, verifyCode)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::dismissProgressDialog)
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse baseResponse) {
            AuthBean authBean = App.getInstance().getAuthBean();
            authBean.setEmail(email);
            App.getInstance().setAuthBean(authBean);

            showSuccess(baseResponse.getMessage());
            finish();
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "绑定手机失败");
            showError(ErrorMessageResolver.toUserMessage(e));
          }
        });
  }

  private void requestVerifyCode(String areaCode, String phoneOrEmail) {
    AppInjector.component.serviceManager()
        .getUserService()
        .getVerifyCode(bindByPhone ? areaCode : null, phoneOrEmail)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::dismissProgressDialog)
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse baseResponse) {
            // Disabled so that no new code can be requested until the countdown's doFinally
            // re-enables it.
            mGetVerifyCodeText.setEnabled(false);
            startCountdown();
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "获取验证码失败");
            showError(ErrorMessageResolver.toUserMessage(e));
          }
        });
  }

  /**
   * 开始倒计时
   */
  private void startCountdown() {
    final long countdown = 60L;

    // Emits 1 to 60, the first value at once and then one per second, so the label reads 59, 58, …
    // 0 and the timer completes about 59 seconds after the code was sent.
    Observable.intervalRange(1L, countdown, 0L, 1L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> {
          mGetVerifyCodeText.setEnabled(true);
          mGetVerifyCodeText.setText(getString(R.string.get_code));
        })
        .subscribe(new Observer<Long>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(Long o) {
            // The first value, 1, gives 60 - 1 = 59 remaining.
            mGetVerifyCodeText.setText(
                getString(R.string.code_countdown, String.valueOf(countdown - o)));
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "倒计时出错");
          }

          @Override public void onComplete() {
          }
        });
  }
}
