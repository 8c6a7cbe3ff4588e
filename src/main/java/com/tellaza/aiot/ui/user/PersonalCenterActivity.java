/*
 * Shows the signed-in user's nickname, phone and email, and lets the user edit the nickname or
 * open related screens. onResume reloads the auth bean from App each time the screen comes
 * forward, so values changed elsewhere, such as by the bind screen, appear on return. The nickname
 * dialog checks the input, then changeNickname sends it and writes the result back to both the
 * field and App. The phone and email buttons open one bind screen, and a boolean extra tells it
 * which mode to use.
 */
package com.tellaza.aiot.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.settings.ChangeProfilePasswordActivity;
import com.tellaza.aiot.ui.user.bind.BindPhoneOrEmailActivity;
import com.tellaza.aiot.ui.user.qrcode.UserQRCodeActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.EditDialog;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PersonalCenterActivity extends BaseActivity {

  @BindView(R.id.username_btn)
  CombinationButton mUsernameBtn;

  @BindView(R.id.phone_btn)
  CombinationButton mPhoneBtn;

  @BindView(R.id.email_btn)
  CombinationButton mEmailBtn;

  /**
   * Current auth data, fetched in onResume; onClick and the nickname success callback read and
   * update it, so it is only set after the first onResume.
   */
  private AuthBean authBean;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_center);
    ButterKnife.bind(this);

  }

  @Override protected void onResume() {
    super.onResume();
    authBean = App.getInstance().getAuthBean();
    mUsernameBtn.setRightText(authBean.getNickName());

    // An empty nickname shows a placeholder in the label colour; a set nickname shows in green.
    mUsernameBtn.setRightText(
        authBean.getNickName().isEmpty() ? getString(R.string.nickname_unset) : authBean.getNickName());
    mUsernameBtn.setRightTextColor(
        getResources().getColor(authBean.getNickName().isEmpty() ? R.color.label_color :
            R.color.text_color_green));

    mPhoneBtn.setRightText(
        authBean.getPhone().isEmpty() ? getString(R.string.unbind) : authBean.getPhone());
    mPhoneBtn.setRightTextColor(
        getResources().getColor(authBean.getPhone().isEmpty() ? R.color.text_color :
            R.color.text_color_green));
    // A button is clickable only while its value is empty, so a phone or email that is already
    // bound cannot be reopened for binding from here.
    mPhoneBtn.setEnabled(authBean.getPhone().isEmpty());

    mEmailBtn.setRightText(
        authBean.getEmail().isEmpty() ? getString(R.string.unbind) : authBean.getEmail());
    mEmailBtn.setRightTextColor(
        getResources().getColor(authBean.getEmail().isEmpty() ? R.color.text_color :
            R.color.text_color_green));
    mEmailBtn.setEnabled(authBean.getEmail().isEmpty());
  }

  @OnClick(R.id.username_btn) void onClick() {

    // Prefill with empty text when no nickname is set, so the placeholder label is not offered as
    // a name.
    new EditDialog.Builder(this).setContentStr(
        authBean.getNickName().isEmpty() ? "" : mUsernameBtn.getRightText())
        .setConfirmStr(getString(R.string.submit), dialog -> {
          String nickname = dialog.getEditString();

          // Checks run in order: empty, allowed characters, byte length. The dialog stays open on
          // any failure so the user can correct the text.
          if (nickname.isEmpty()) {
            showError(getString(R.string.tips_enter_nickname));
          } else if (!RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5_-]+$", nickname)) {
            showError(getString(R.string.tips_no_special_char));
          } else if (nickname.getBytes().length > 30) {
            showError(getString(R.string.tips_nickname_length_illegal));
          } else {
            changeNickname(nickname);
            dialog.dismiss();
          }
        })

        .setCancel(getString(R.string.cancel), Dialog::dismiss)
        .build()
        .show();
  }

  /**
   * 修改昵称
   */
  private void changeNickname(String nickname) {
    AuthBean authBean = App.instance.getAuthBean();

    AppInjector.component.serviceManager()
        .getUserService()
        .changeNickname(authBean.getToken(), nickname)
        .subscribeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(this::dismissProgressDialog)
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {

            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse baseResponse) {
            mUsernameBtn.setRightText(nickname);
            // Updates the cached bean and pushes it to App so the next onResume and other screens
            // see the new name.
            PersonalCenterActivity.this.authBean.setNickName(nickname);
            App.instance.setAuthBean(PersonalCenterActivity.this.authBean);

            showSuccess(baseResponse.getMessage());
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "修改昵称");
            showError(ErrorMessageResolver.toUserMessage(e));
          }
        });
  }

  @OnClick(R.id.phone_btn) void onBindPhoneClick() {
    // Passing true selects phone mode in BindPhoneOrEmailActivity, which reads this key in
    // onPostCreate; false in the email handler selects email mode.
    startActivity(new Intent(this, BindPhoneOrEmailActivity.class).putExtra("INTENT_EXTRA_DATA", true));
  }

  @OnClick(R.id.email_btn) void onBindEmailClick() {
    startActivity(
        new Intent(this, BindPhoneOrEmailActivity.class).putExtra("INTENT_EXTRA_DATA", false));
  }

  @OnClick(R.id.device_qrcode_btn) void onDeviceQRCodeClick() {
    startActivity(new Intent(this, UserQRCodeActivity.class));
  }

  @OnClick(R.id.change_profile_password_btn) void onChangePasswordClick() {
    startActivity(new Intent(this, ChangeProfilePasswordActivity.class));
  }
}
