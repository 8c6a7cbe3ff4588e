/*
 * Shows and changes a device's admin and user alarm passwords over MQTT. onPostCreate reads device
 * info from the intent and closes the screen if it is absent; otherwise it sends a command-10
 * query whose reply fills both buttons and both edit fields. Passwords can be changed one at a
 * time through two dialogs, or together through the save button. Each path builds an
 * AlarmPassordBean with command 11 and publishes it, and a successful reply refreshes the display
 * and then closes the screen. The query and the update use the same Rx pipeline and differ only in
 * the callback class and the finish on success.
 */
package com.tellaza.aiot.ui.alarm.set.password;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmPassordBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.EditDialog;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 报警密码设置界面
 */
public class AlarmPasswordActivity extends BaseActivity {

    /**
     * 设备信息
     */
    private DeviceInfoBean deviceInfo;

    /**
     * 设置管理密码按钮
     */
    @BindView(R.id.admin_password_btn)
    CombinationButton mAdminPasswordBtn;

    /**
     * 设置用户密码按钮
     */
    @BindView(R.id.user_password_btn)
    CombinationButton mUserPasswordBtn;

    /**
     * 管理密码
     */
    @BindView(R.id.admin_password_et)
    EditText mAdminEdit;

    /**
     * 用户密码
     */
    @BindView(R.id.user_password_et)
    EditText mUserEdit;


    /**
     * 查询报警密码
     */
    private void queryPasswords() {
        // 查询指令
        int cmd = 10;
        // 生成Json数据
        AlarmPassordBean bean = new AlarmPassordBean();
        // The query bean carries only the command and the "app/<uid>" topic; no password fields
        // are set.
        bean.setCmd(cmd);
        bean.setTopic("app/" + deviceInfo.getUid());
        String querypayload = AppInjector.component.gson().toJson(bean);
        sendPasswordQuery(cmd, deviceInfo.getUid(), querypayload);
    }

    /**
     * 设置管理密码
     */
    @OnClick(R.id.admin_password_btn)
    void onAdminPasswordClick() {
        // The admin dialog takes digits only, at most 6. Together with the length check of 6 or
        // more below, exactly 6 digits are required.
        new EditDialog.Builder(this)
                .setTitleStr(getString(R.string.title_admin_password))
                .setMaxLen(6)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .setConfirmStr(getString(R.string.determine), (dialog) -> {
                    String password = dialog.getEditString();
                    // Short or null input keeps the dialog open with an error; for example,
                    // "12345" is rejected. A valid value is sent with a null user password, so
                    // only the admin field is filled in the bean.
                    if (password != null && password.length() >= 6) {
                        savePasswords(password, null);
                        dialog.dismiss();
                    } else {
                        showError(getString(R.string.alarm_password_limit));
                    }
                }).build().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before binding, so that the buttons and edit fields exist
        // when they are looked up.
        super.onCreate(savedInstanceState);
        // 设置contentView
        setContentView(R.layout.activity_alarm_password);
        // 控件绑定
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This runs after onCreate has bound the views, so the query reply can write straight into
        // them.
        super.onPostCreate(savedInstanceState);
        // 读取界面传值
        this.deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        // Without device info there is no uid for the topic, so the screen closes and no query is
        // sent.
        if (deviceInfo == null) {
            finish();
            return;
        }
        queryPasswords();
    }

    /**
     * 保存密码按钮点击事件
     */
    @OnClick(R.id.save_btn)
    void onSave() {
        // The checks run in order and stop at the first failure. With admin "123456" and user
        // "12", the user password error is shown and nothing is sent; only minimum lengths are
        // checked here.
        String adminPassword = mAdminEdit.getText().toString();
        String userPassword = mUserEdit.getText().toString();
        if (adminPassword.length() < 6) {
            showError(getString(R.string.alarm_password_limit));
            return;
        }
        if (userPassword.length() < 4) {
            showError(getString(R.string.user_password_limit));
            return;
        }
        savePasswords(adminPassword, userPassword);
    }


    /**
     * 设置用户密码
     */
    @OnClick(R.id.user_password_btn)
    void onUserPasswordClick() {
        // Like the admin dialog, but limited to 4 digits and requiring at least 4, so exactly 4
        // digits. The admin password is sent as null.
        new EditDialog.Builder(this)
                .setTitleStr(getString(R.string.title_user_password))
                .setMaxLen(4)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setCancel(getString(R.string.cancel), Dialog::dismiss)
                .setConfirmStr(getString(R.string.determine), (dialog) -> {
                    String password = dialog.getEditString();
                    if (password != null && password.length() >= 4) {
                        savePasswords(null, password);
                        dialog.dismiss();
                    } else {
                        showError(getString(R.string.user_password_limit));
                    }
                }).build().show();
    }



    /**
     * A null argument leaves that password field unset in the bean, which is how the two
     * single-password dialogs change only one value.
     */
    private void savePasswords(String adminPassword, String userPassword) {
        int saveCmd = 11;
        // 生成Json数据
        AlarmPassordBean bean = new AlarmPassordBean();
        bean.setCmd(saveCmd);
        bean.setTopic("app/" + deviceInfo.getUid());
        bean.setAdminPassword(adminPassword);
        bean.setUserPassword(userPassword);
        String saveQuery = AppInjector.component.gson().toJson(bean);
        sendPasswordUpdate(saveCmd, deviceInfo.getUid(), saveQuery);
    }

    /**
     * 报警密码修改
     *
     * @param cmd     指令
     * @param uid     设备id
     * @param payload 指令内容
     */
    private void sendPasswordUpdate(int cmd, String uid, String payload) {

        // The publish and the JSON parse run on the IO scheduler and the result is handled on the
        // main thread. The subscription is disposed when the activity reaches ON_DESTROY.
        Single.create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(cmd, uid, payload,
                new PasswordUpdateCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, AlarmPassordBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    // The cleanup runs on success, on error and on disposal, unregistering the
                    // callback for this uid and command and hiding the progress dialog.
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                    dismissProgressDialog();
                })
                .subscribe(new SingleObserver<AlarmPassordBean>() {

                    @Override
                    public void onSuccess(AlarmPassordBean alarmPassordBean) {
                        // 更新文本显示
                        mAdminPasswordBtn.setRightText(alarmPassordBean.getAdminPassword());
                        // Both buttons and both edit fields are refreshed from the reply, so the
                        // visible values match what the parsed bean holds.
                        mUserPasswordBtn.setRightText(alarmPassordBean.getUserPassword());
                        mAdminEdit.setText(alarmPassordBean.getAdminPassword());
                        mUserEdit.setText(alarmPassordBean.getUserPassword());
                        // Unlike the query, a successful update closes the screen after refreshing
                        // the views.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error is logged, but an AppException gets no message here; any
                        // other error is shown as a user-facing message.
                        Logger.logError(e, "修改延时设置");
                        if (e instanceof AppException) {
                            return;
                        }
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the subscription, which runs the
                        // doFinally cleanup.
                        showProgressDialog(d::dispose);
                    }
                });

    }

    /**
     * 报警密码查询
     *
     * @param cmd     指令
     * @param uid     设备id
     * @param payload 指令内容
     */
    private void sendPasswordQuery(int cmd, String uid, String payload) {

        // This is the same pipeline as sendPasswordUpdate, but registered with a
        // PasswordQueryCallback for command 10.
        Single.create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(cmd, uid, payload,
                new PasswordQueryCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, AlarmPassordBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                    dismissProgressDialog();
                })
                .subscribe(new SingleObserver<AlarmPassordBean>() {

                    @Override
                    public void onSuccess(AlarmPassordBean alarmPassordBean) {
                        // 更新文本显示
                        mAdminPasswordBtn.setRightText(alarmPassordBean.getAdminPassword());
                        // The reply only fills the views and the screen stays open, so the user
                        // can edit the loaded values.
                        mUserPasswordBtn.setRightText(alarmPassordBean.getUserPassword());
                        mAdminEdit.setText(alarmPassordBean.getAdminPassword());
                        mUserEdit.setText(alarmPassordBean.getUserPassword());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An AppException is logged only; other failures are logged and then shown
                        // as a message.
                        Logger.logError(e, "修改延时设置");
                        if (e instanceof AppException) {
                            return;
                        }
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog stays up until the reply, an error or a
                        // cancellation, and a cancellation disposes the query.
                        showProgressDialog(d::dispose);
                    }
                });

    }

}
