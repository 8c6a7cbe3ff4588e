/*
 * Lets the user view and change a device's entry and exit alarm delays. onPostCreate reads the
 * device and its current settings from the intent extras and shows both delays on two buttons.
 * Tapping either button opens a numeric dialog. The confirmed value, capped at 180, is put into a
 * command-4 JSON payload and published over MQTT. publishCommand parses the string the callback
 * delivers into a DeviceSettings on an IO thread, then on the main thread posts it on the global
 * bus and redraws both buttons. deviceInfo must be set before any publish, because both publish
 * methods read its uid.
 */
package com.tellaza.aiot.ui.alarm.set.delay;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.InputLimitsEditorDialog;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警设置界面
 */
public class AlarmSettingsDelayActivity extends BaseActivity {

    /**
     * 进入延时按钮
     */
    @BindView(R.id.delay_entry_btn)
    CombinationButton mEntryDelayBtn;

    /**
     * 外出延时按钮
     */
    @BindView(R.id.delay_exit_btn)
    CombinationButton mExitDelayBtn;

    /**
     * 进入外出延时设置
     */
    private DeviceSettings settings;

    /**
     * 设备信息
     */
    private DeviceInfoBean deviceInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before binding, because the bound button fields are looked up in
        // the inflated content view.
        super.onCreate(savedInstanceState);
        // 设置contentView
        setContentView(R.layout.activity_alarm_settings_delay);
        // 控件绑定
        ButterKnife.bind(this);
    }

    /**
     * 进入延时按钮点击事件
     */
    @OnClick(R.id.delay_entry_btn)
    void onEntryDelayClick() {
        // The dialog accepts at most 3 characters and is prefilled with the delay the button shows
        // now, so it opens on the current value.
        new InputLimitsEditorDialog.Builder(this)
                .setTitleStr(getString(R.string.title_delay_time_in))
                .setLengthFilter(3)
                .setLimitsHint("0-180s")
                .setContentStr(mEntryDelayBtn.getRightText())
                .setConfirmStr(getString(R.string.determine), (dialog, input) -> {
                    // With a 3-character limit the largest typed value is 999, and anything above
                    // 180 is replaced by 180. For example, "250" is sent as 180, while "45" passes
                    // through unchanged.
                    if (Integer.valueOf(input) > 180) {
                        input = "180";
                    }
                    // The publish is asynchronous, so the dialog closes at once; the result shows
                    // up later through the progress dialog, an error message or the redrawn
                    // buttons.
                    publishEntryDelay(Integer.valueOf(input));
                    dialog.dismiss();
                }).build().show();
    }

    /**
     * 外出延时按钮点击事件
     */
    @OnClick(R.id.delay_exit_btn)
    void onExitDelayClick() {
        // This mirrors the entry dialog, but prefills from the exit button and sends ExtDelay
        // instead of EnterDelay.
        new InputLimitsEditorDialog.Builder(this)
                .setTitleStr(getString(R.string.title_delay_time_out))
                .setLengthFilter(3)
                .setLimitsHint("0-180s")
                .setContentStr(mExitDelayBtn.getRightText())
                .setConfirmStr(getString(R.string.determine), (dialog, input) -> {
                    if (Integer.valueOf(input) > 180) {
                        input = "180";
                    }
                    publishExitDelay(Integer.valueOf(input));
                    dialog.dismiss();
                }).build().show();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Extras are read here rather than in onCreate, so the buttons are already bound when
        // showDelaySettings writes to them.
        super.onPostCreate(savedInstanceState);
        // 读取界面传值
        this.deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        this.settings = (DeviceSettings) getIntent().getSerializableExtra("DEVICE_SETTINGS_DATA");
        // Without device info there is no uid to build the topic or address the command, so the
        // screen closes before showing anything.
        if (deviceInfo == null) {
            finish();
            return;
        }
        // When no settings were passed, a freshly constructed DeviceSettings is shown, so the
        // buttons display whatever its getters return by default.
        if (settings == null) {
            settings = new DeviceSettings();
        }
        // 显示报警设置信息
        showDelaySettings(this.settings);
    }


    /**
     * 外出延时发布
     */
    private void publishExitDelay(int time) {
        // For a uid "abc" and time 30, the payload holds Cmd 4, Topic "app/abc" and ExtDelay 30;
        // only the exit delay field is included.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cmd", 4);
            jsonObject.put("Topic", "app/" + deviceInfo.getUid());
            jsonObject.put("ExtDelay", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String payload = jsonObject.toString();
        final String uid = deviceInfo.getUid();
        // This is the same command number as in the payload; together with uid it identifies the
        // MQTT callback that doFinally removes afterwards.
        final int cmd = 4;
        publishCommand(cmd, uid, payload);
    }

    /**
     * 显示进入、外出延时信息
     */
    private void showDelaySettings(DeviceSettings settings) {
        // The numbers are shown as plain text, and that text is what the two dialogs later
        // prefill, so it must stay a parseable integer.
        mEntryDelayBtn.setRightText(String.valueOf(settings.getEnterDelay()));
        mExitDelayBtn.setRightText(String.valueOf(settings.getExtDelay()));
    }


    /**
     * 进入延时发布
     */
    private void publishEntryDelay(int time) {
        // This is identical to publishExitDelay except that the delay goes under EnterDelay, so
        // one command number carries either field.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cmd", 4);
            jsonObject.put("Topic", "app/" + deviceInfo.getUid());
            jsonObject.put("EnterDelay", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String payload = jsonObject.toString();
        final String uid = deviceInfo.getUid();
        final int cmd = 4;
        publishCommand(cmd, uid, payload);
    }

    /**
     * 向设备发布命令
     *
     * @param cmd     指令
     * @param uid     设备id
     * @param payload 指令内容
     */
    private void publishCommand(final int cmd, final String uid, final String payload) {
        // The Single wraps the callback-based publish. The publish and the Gson parse run on the
        // IO scheduler, and the results are delivered on the main thread. The subscription is
        // disposed when the activity reaches ON_DESTROY, so no callback touches destroyed views.
        Single.create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(cmd, uid, payload,
                new DelayPublishCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, DeviceSettings.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    // doFinally runs on success, on error and on disposal, so the callback
                    // registered for this uid and command is always unregistered and the progress
                    // dialog hidden.
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                    dismissProgressDialog();
                })
                .subscribe(new SingleObserver<DeviceSettings>() {
                    @Override
                    public void onSuccess(DeviceSettings deviceSettings) {
                        // The parsed settings are broadcast under "UPDATE_ALARM_SETTINGS_INFO" so
                        // other screens can refresh, and are then shown locally.
                        AppInjector.component.globalBus().post("UPDATE_ALARM_SETTINGS_INFO", deviceSettings);
                        showDelaySettings(deviceSettings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error is logged, but an AppException gets no message here; any
                        // other error is turned into a user-facing message.
                        Logger.logError(e, "修改延时设置");
                        if (e instanceof AppException) {
                            return;
                        }
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog appears as soon as the subscription starts;
                        // cancelling it disposes the subscription, which in turn triggers the
                        // doFinally cleanup.
                        showProgressDialog(d::dispose);
                    }
                });
    }
}
