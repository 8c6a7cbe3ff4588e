/*
 * Second login step for an existing account. The account string comes in as the
 * "INTENT_EXTRA_DATA" extra. A password of 6 to 16 trimmed characters is MD5-hashed and sent
 * together with device and push identifiers, and the auth bean that comes back is saved. The
 * "authBean" and "username" entries written to MMKV are what LoginInputPhoneNoActivity reads back
 * for token login and for prefilling the field. The forgot-password button passes the same account
 * to ForgetPasswordActivity as "USER_DATA".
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
import com.blankj.utilcode.util.EncryptUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.push.UmengPushManager;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.SystemUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginInputPasswordActivity extends BaseActivity {

  /**
   * Set in onPostCreate, and stays null if the activity was started without extras.
   */
  private String phoneNo;
  @BindView(R.id.password_edt) EditText mPasswordEdit;

  @OnClick(R.id.forget_password_btn) public void onForgetPasswordClick() {
    startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("USER_DATA",
        phoneNo));
  }

  @OnClick(R.id.login_btn) public void onLoginClick() {
    String password = mPasswordEdit.getText().toString().trim();
    if (password.isEmpty()) {
      showError(getString(R.string.please_input_password));
      // Validation errors appear both as a message and as the field's hint in red. The hint is
      // visible only while the field is empty.
      mPasswordEdit.setHint(getString(R.string.please_input_password));
      mPasswordEdit.setHintTextColor(getResources().getColor(R.color.text_color_red));
      return;
    }
    if (password.length() >= 6 && password.length() <= 16) {
      loginWithPassword(phoneNo, password);
    } else {
      showError(getString(R.string.password_tip));
      // The text is cleared so the red hint shows. A 5-character entry, for example, ends here and
      // never reaches the network.
      mPasswordEdit.setText("");
      mPasswordEdit.setHint(getString(R.string.password_tip));
      mPasswordEdit.setHintTextColor(getResources().getColor(R.color.text_color_red));
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_login_input_password);
    ButterKnife.bind(this);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    if (getIntent().getExtras() != null) {
      phoneNo = getIntent().getStringExtra("INTENT_EXTRA_DATA");
    }
  }

  private void loginWithPassword(String phoneNo, String password) {
    App app = App.getInstance();
    // Sends the unique device id, brand, model and three push tokens along with the hashed
    // password. The call runs on an IO thread, and only the response's data payload is passed on.
    AppInjector.component
        .serviceManager()
        .getUserService()
        .login(phoneNo, EncryptUtils.encryptMD5ToString(password), DeviceUtils.getUniqueDeviceId(),
            SystemUtil.getDeviceBrand(), SystemUtil.getSystemModel(),
            UmengPushManager.mDeviceToken, app.getHuaweiToken(), app.getFireBaseToken())
        .subscribeOn(Schedulers.io())
        .map(BaseResponse::getData)
        .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> dismissProgressDialog())
        .subscribe(new SingleObserver<AuthBean>() {
          @Override public void onSubscribe(Disposable d) {
            showProgressDialog(d::dispose);
          }

          @Override public void onError(Throwable e) {
            Logger.logError(e, "登录失败");
            showError(ErrorMessageResolver.toUserMessage(e, true));
          }

          @Override public void onSuccess(AuthBean authBean) {
            // Persisting the bean lets a later launch restore the session by token in
            // LoginInputPhoneNoActivity.restoreSavedLogin.
            MMKV.defaultMMKV().encode("authBean", authBean);
            MMKV.defaultMMKV().encode("username", authBean.getUsername())
;
            App.instance.setAuthBean(authBean);
            startActivity(new Intent(LoginInputPasswordActivity.this, MainActivity.class));
            showError(getString(R.string.login_success));
            // finish removes this screen, so pressing back from MainActivity does not return to
            // it.
            finish();
          }
        });
  }
}
