/*
 * Serves as the settings menu. Four buttons open other screens, and the one bound to btn_sign_up
 * signs out after a confirmation dialog. Sign-out overwrites the stored auth bean with an empty
 * one and saves a null device list. It then destroys the MQTT manager and sends a logout request
 * whose outcome is ignored. Finally it deletes the Firebase instance on a background thread,
 * clears the cached Firebase token and goes to the login screen.
 */
package com.tellaza.aiot.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tellaza.aiot.ui.user.logout.LogoutActivity;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.ActivityHandler;
import com.tencent.mmkv.MMKV;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_settings);
        // Binding must follow setContentView, because the generated binding looks up the views in
        // the inflated layout.
        ButterKnife.bind(this);

    }
   /**
    * btn_logout opens LogoutActivity and does not sign out here; signing out is bound to
    * btn_sign_up.
    */
   @OnClick(R.id.btn_logout)
    void onLogoutClick() {
        Intent intent = new Intent(this, LogoutActivity.class);
        startActivity(intent);
    }
   @OnClick(R.id.btn_message_remind)
   public void onMessageRemindClick() {
        Intent intent = new Intent(this, NotificationSettingsActivity.class);
        startActivity(intent);

    }
    @OnClick(R.id.btn_bg_run_permission)
    public void onBgRunPermissionClick() {
        Intent intent = new Intent(this, BackgroundRunPermissionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_about)
    public void onAboutClick() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

 @OnClick(R.id.btn_sign_up)
public void onSignOutClick() {
        // logout is handed to the confirmation dialog rather than called here.
        showConfirmDialog(getString(R.string.login_logout), this::logout);
    }
    // Clears the local session and tells the server; does not wait for the server's answer.
    private void logout() {
        // The session is cleared in storage by overwriting "authBean" with a new, empty AuthBean.
        MMKV mmkv=MMKV.defaultMMKV();
        mmkv.encode("authBean",new AuthBean());
        DeviceInfoListTool.saveDeviceList(null);
        // The token for the server call is read from App's auth bean, not from the store that was
        // just overwritten.
        AuthBean authBean = App.getInstance().getAuthBean();
        // MQTT is torn down before the server request is sent.
        MqttManager.getInstance().destroy();
        AppInjector.component.serviceManager().getUserService()
                .logout(authBean.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse unused) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
        // This runs right after subscribing, so the user reaches the login screen whether or not
        // the server call succeeds.
        exitToLogin();
    }
    private void exitToLogin(){
        // Drops the Firebase instance on a background thread.
        Completable.create(emitter -> {
            // deleteInstanceId is a blocking call, so it runs on the io scheduler rather than the
            // main thread.
            FirebaseInstanceId.getInstance().deleteInstanceId();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "删除token");
                    }
                });
        // The cached token is cleared at once and does not wait for the deletion to complete.
        App.getInstance().setFireBaseToken("");
        // Other activities are closed through finishAllActivityEcepteCurrent, then login is
        // started and this activity finishes.
        ActivityHandler.getInstance().finishAllActivityEcepteCurrent();
        startActivity(new Intent(this, LoginInputPhoneNoActivity.class));
        finish();
    }
}
