/*
 * First login screen. It asks for an account, asks the user service whether that account is
 * registered, and routes to the password screen or the registration screen depending on the
 * outcome. After creation it first handles the first-launch agreement dialog or a relogin intent.
 * It then tries token login from the auth bean saved in MMKV and prefills the saved username. The
 * MMKV entries "authBean" and "username" are shared with the password screen. Back from this
 * screen calls ActivityHandler's AppExit.
 */
package com.tellaza.aiot.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.DeviceUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.WebsiteInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ApiException;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.push.UmengPushManager;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.register.RegisterTextActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.SosWindowDialog;
import com.tellaza.aiot.ui.widget.dialog.UserServiceDialog;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.ActivityHandler;
import com.tellaza.aiot.utils.SystemUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginInputPhoneNoActivity extends BaseActivity {

  @BindView(R.id.et_phone) EditText mPhoneNoEdit;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_input_phone_no);
    ButterKnife.bind(this);
  }

  @Override public void onBackPressedSupport() {
    ActivityHandler.getInstance().AppExit();
  }

  @OnClick(R.id.iv_number_disable) public void onClearNumberClick() {
    // An already empty field only produces the prompt; the field is cleared in both cases.
    if (isPhoneNoEmpty()) {
      showError(getString(R.string.please_input_number));
    }
    mPhoneNoEdit.setText("");
  }

  @OnClick(R.id.bt_next) public void onNextClick() {
    // Whitespace-only input counts as empty because isPhoneNoEmpty trims.
    if (isPhoneNoEmpty()) {
      showError(getString(R.string.please_input_account));
      mPhoneNoEdit.setHint(getString(R.string.please_input_account));
      mPhoneNoEdit.setHintTextColor(getResources().getColor(R.color.text_color_red));
      return;
    }
    checkAccountRegistered(mPhoneNoEdit.getText().toString().trim());
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // The order matters. checkLaunchIntent may fill the field from the intent, and
    // restoreSavedLogin writes the saved username only into an empty field, so the intent's
    // account wins.
    checkLaunchIntent();
    restoreSavedLogin();
  }

  private void checkLaunchIntent() {
    // Defaults to true, so a fresh install shows the agreement dialog. The flag turns false only
    // when the dialog's confirm action runs, and until then every launch shows the dialog again
    // and skips the intent check.
    boolean first = MMKV.defaultMMKV().decodeBool("first_launcher_app", true);
    if (first) {
      loadWebsiteInfo();
    } else {
      Intent intent = getIntent();
      if (intent != null && intent.getExtras() != null) {
        String success = intent.getStringExtra("success");
        // Only a "success" extra equal to "01" triggers the prompt and prefills the field from the
        // "phoneNo" extra. Other values and missing extras are ignored.
        if ("01".equals(success)) {
          showError(getString(R.string.please_login_again));
          mPhoneNoEdit.setText(intent.getStringExtra("phoneNo"));
        }
      }
    }
  }

  private void loadWebsiteInfo() {
    AppInjector.component
        .serviceManager()
        .getSystemService()
        .getDefaultUrl(null)
        .observeOn(Schedulers.io())
        .map(BaseResponse::getData)
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<WebsiteInfoBean>() {
          @Override public void onSubscribe(Disposable d) {
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "获取协议");
            showError(ErrorMessageResolver.toUserMessage(e));
            // A failure still opens the dialog, with a null bean, so the first-launch flag can
            // still be cleared. Both links then start WebActivity with an empty string.
            showUserServiceDialog(null);
          }

          @Override public void onSuccess(WebsiteInfoBean websiteInfoBean) {
            showUserServiceDialog(websiteInfoBean);
          }
        });
  }

  private void showUserServiceDialog(WebsiteInfoBean websiteInfoBean) {
    // Neither back nor a touch outside cancels the dialog, so in this code the confirm action is
    // the only way to close it and clear the first-launch flag.
    UserServiceDialog dialog =
        new UserServiceDialog.Builder(LoginInputPhoneNoActivity.this).setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setAgreementClickListener(dialogFragment -> WebActivity.start(LoginInputPhoneNoActivity.this,
                websiteInfoBean != null ? websiteInfoBean.getUserServiceUrl() : ""))
            .setPrivacyClickListener(dialogFragment -> WebActivity.start(LoginInputPhoneNoActivity.this,
                websiteInfoBean != null ? websiteInfoBean.getPrivacyUrl() : ""))
            .setConfirmStr(dialogFragment -> {
              //记录第一次启动App
              MMKV.defaultMMKV().encode("first_launcher_app", false);
              dialogFragment.dismiss();
            })
            .build();
    dialog.show();
  }

  private void restoreSavedLogin() {
    // A saved bean with a non-empty token starts token login at once. A missing bean or an empty
    // token leaves the user on this screen.
    AuthBean authBean = MMKV.defaultMMKV().decodeParcelable("authBean", AuthBean.class);
    if (authBean != null) {
      if (authBean.getToken() != null && !authBean.getToken().isEmpty()) {
        loginWithToken(authBean);  //恢复登录
      }
    }

    // Runs whether or not token login started. The default keeps username non-null when no name
    // was saved.
    String username = MMKV.defaultMMKV().decodeString("username", "");
    if (!username.isEmpty() && mPhoneNoEdit.getText().toString().isEmpty()) {
      mPhoneNoEdit.setText(username);
    }
  }

  private void checkAccountRegistered(String phoneNo) {
    // Both outcomes of this request mean routing. Plain success opens registration with
    // ACCOUNT_TYPE 1, ApiException code 2 opens it with ACCOUNT_TYPE 2, code 1 opens the password
    // screen, and anything else keeps the user here.
    AppInjector.component
        .serviceManager()
        .getUserService()
        .checkRegister(phoneNo)
        .observeOn(Schedulers.io())
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<BaseResponse>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onSuccess(BaseResponse baseResponse) {
            Intent intent = new Intent(LoginInputPhoneNoActivity.this, RegisterTextActivity.class);
            intent.putExtra("INTENT_EXTRA_DATA", mPhoneNoEdit.getText().toString());
            intent.putExtra("ACCOUNT_TYPE", 1);
            startActivity(intent);
          }

          @Override public void onError(Throwable e) {
            if (e instanceof ApiException) {
              ApiException ex = (ApiException) e;
              if (ex.getCode() == 1) { //已经注册用户名
                Intent intent = new Intent(LoginInputPhoneNoActivity.this, LoginInputPasswordActivity.class);
                intent.putExtra("INTENT_EXTRA_DATA", mPhoneNoEdit.getText().toString());
                startActivity(intent);
              } else if (ex.getCode() == 2) {  //没有注册
                Intent intent = new Intent(LoginInputPhoneNoActivity.this, RegisterTextActivity.class);
                intent.putExtra("INTENT_EXTRA_DATA", mPhoneNoEdit.getText().toString());
                intent.putExtra("ACCOUNT_TYPE", 2);
                startActivity(intent);
              } else {  //其他错误
                // For any other code the field is emptied and the resolved message becomes its red
                // hint.
                String message = ErrorMessageResolver.toUserMessage(e, true);
                showError(ErrorMessageResolver.toUserMessage(e, true));
                mPhoneNoEdit.setText("");
                mPhoneNoEdit.setHint(message);
                mPhoneNoEdit.setHintTextColor(getResources().getColor(R.color.text_color_red));
                showError(ErrorMessageResolver.toUserMessage(e, true));
              }
            } else {
              // Failures that are not an ApiException only show the message and leave the field as
              // it is.
              showError(ErrorMessageResolver.toUserMessage(e, true));
            }
            Logger.logError(e, "是否注册");
          }
        });
  }

  private boolean isPhoneNoEmpty() {
    String phoneNo = mPhoneNoEdit.getText().toString().trim();
    return phoneNo.isEmpty();
  }



  private void loginWithToken(AuthBean authBean) {
    App app = App.instance;
    // Uses the saved token in place of a password, with the same device and push parameters as the
    // password login.
    AppInjector.component
        .serviceManager()
        .getUserService()
        .tokenLogin(authBean.getToken(), DeviceUtils.getUniqueDeviceId()
, SystemUtil.getDeviceBrand(),
            SystemUtil.getSystemModel(), UmengPushManager.mDeviceToken, app.getHuaweiToken(),
            app.getFireBaseToken())
        .observeOn(Schedulers.io())
        .map(BaseResponse::getData)
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<AuthBean>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onError(Throwable e) {
            // A failure leaves the saved bean in MMKV, so the next launch tries the same token
            // again, and the user can still continue by account on this screen.
            Logger.logError(e, "登录失败");
            showError(ErrorMessageResolver.toUserMessage(e, true));
          }

          @Override public void onSuccess(AuthBean authBean) {
            // The returned bean replaces the saved one, so the token stored for the next launch is
            // the one this call returned.
            MMKV.defaultMMKV().encode("authBean", authBean);
            MMKV.defaultMMKV().encode("username", authBean.getUsername());
            App.instance.setAuthBean(authBean);
            startActivity(new Intent(LoginInputPhoneNoActivity.this, MainActivity.class));
            finish();
            //清空弹窗
            SosWindowDialog.getInstance().stopSos();
            showError(getString(R.string.login_success));
          }
        });
  }
}
