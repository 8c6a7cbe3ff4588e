/*
 * Shows the AcOff and AcOn flags of a device's settings as two checkboxes and changes them on the
 * device over MQTT. The settings come from the intent extras and fall back to an empty
 * DeviceSettings, and each row is shown only when the settings carry that field. Tapping a row
 * sends command 4 with the opposite of the current flag. The checkbox changes only when the
 * device's reply, parsed as DeviceSettings, is shown again and posted on the global bus.
 */
package com.tellaza.aiot.ui.alarm.set.battery;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmBatterySettingActivity extends BaseActivity {
    @BindView(R.id.power_off_layout)
    View mPowerOffLayout;
    @BindView(R.id.power_off_check)
    CheckBox mPowerOffCheck;
    @BindView(R.id.power_on_layout)
    View mPowerOnLayout;
    @BindView(R.id.power_on_check)
    CheckBox mPowerOnCheck;

    private DeviceInfoBean device;
    private DeviceSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_battery_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        settings = (DeviceSettings) getIntent().getSerializableExtra("DEVICE_SETTINGS_DATA");
        // Only the device is required; its uid addresses every command.
        if (device == null) {
            finish();
            return;
        }
        if (settings == null) {
            // Missing settings fall back to a fresh object, whose has methods then decide which
            // rows are visible.
            settings = new DeviceSettings();
        }
        showSettings(settings);
    }

    @OnClick(R.id.power_off_layout)
    void onPowerOff() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cmd", 4);
            jsonObject.put("Topic", "app/" + device.getUid());
            // The checkbox mirrors AcOff == 1, so a checked box sends 0 and an unchecked one sends
            // 1, asking for the flipped value; the box itself is not toggled here.
            jsonObject.put("AcOff", mPowerOffCheck.isChecked() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        sendPowerCommand(4, device.getUid(), json);
    }

    @OnClick(R.id.power_on_layout)
    void onPowerOn() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cmd", 4);
            jsonObject.put("Topic", "app/" + device.getUid());
            // Same flip for AcOn: a checked box sends 0 and an unchecked one sends 1.
            jsonObject.put("AcOn", mPowerOnCheck.isChecked() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        sendPowerCommand(4, device.getUid(), json);
    }

    private void showSettings(DeviceSettings settings) {
        // Keeps the device's latest reply as the current settings.
        this.settings = settings;
        mPowerOffCheck.setChecked(settings.getAcOff() == 1);
        mPowerOnCheck.setChecked(settings.getAcOn() == 1);
        // A row is hidden when the settings do not carry that field, so its command cannot be
        // sent.
        mPowerOffLayout.setVisibility(settings.hasAcOff() ? View.VISIBLE : View.GONE);
        mPowerOnLayout.setVisibility(settings.hasAcOn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Publishes param for cmd on an io thread and parses the reply as DeviceSettings. doFinally
     * removes the callback stored for uid and cmd; it runs on success, on failure or on disposal,
     * such as when the activity is destroyed or the progress dialog is cancelled.
     */
    private void sendPowerCommand(int cmd, String uid, String param) {
        Single.create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(cmd, uid, param, new BatterySettingPublishCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, DeviceSettings.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                    dismissProgressDialog();
                })
                .subscribe(new SingleObserver<DeviceSettings>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showProgressDialog(disposable::dispose);
                    }

                    @Override
                    public void onSuccess(DeviceSettings settings) {
                        // Posts the new settings under "UPDATE_ALARM_SETTINGS_INFO" so other
                        // subscribers of the global bus see them, then redraws this screen.
                        AppInjector.component.globalBus().post("UPDATE_ALARM_SETTINGS_INFO", settings);
                        showSettings(settings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改电池提醒");
                        // AppException errors are only logged; all others also show a message.
                        if (e instanceof AppException) return;
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
