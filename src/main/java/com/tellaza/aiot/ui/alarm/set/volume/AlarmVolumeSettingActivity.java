/*
 * Shows a device's volume settings (key tone switch, siren volume and voice volume) and sends each
 * change to the device over MQTT. onPostCreate reads the device and its current settings from the
 * intent and renders them through applySettings. Each handler builds a JSON object with Cmd 4, an
 * "app/<uid>" Topic and one setting key, and passes it to publishCommand. The device's reply is
 * parsed into a new DeviceSettings, applied to the screen first and then posted on the global bus.
 */
package com.tellaza.aiot.ui.alarm.set.volume;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音量设置页
 */
public class AlarmVolumeSettingActivity extends BaseActivity {

    @BindView(R.id.key_tone_btn)
    CombinationButton mKeyToneBtn;
    @BindView(R.id.siren_volume_btn)
    CombinationButton mSirenVolumeBtn;
    @BindView(R.id.voice_btn)
    CombinationButton mVoiceVolumeBtn;

    /**
     * Device being configured. Its uid is the publish target and part of every payload Topic.
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Latest known settings, replaced after each successful reply. The pickers use it for their
     * initial selection.
     */
    private DeviceSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_volume_setting_activity);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        settings = (DeviceSettings) getIntent().getSerializableExtra("DEVICE_SETTINGS_DATA");
        // Every send calls deviceInfo.getUid(), so the screen closes at once when no device was
        // passed in.
        if (deviceInfo == null) {
            finish();
            return;
        }

        // A default DeviceSettings lets applySettings render the rows when no settings were
        // passed.
        if (settings == null) {
            settings = new DeviceSettings();
        }
        applySettings(settings);
    }

    /**
     * 按键提示音开关
     */
    @OnClick(R.id.key_tone_btn)
    public void onKeyToneClick() {
        sendKeyTone();
    }

    /**
     * 发送按键提示音
     */
    private void sendKeyTone() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            // Sends 0 while the button shows checked and 1 otherwise. applySettings checks the
            // button for KeyTone 1, so this asks for the opposite of the displayed state.
            obj.put("KeyTone", mKeyToneBtn.isChecked() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * 设置报警音量
     */
    @OnClick(R.id.siren_volume_btn)
    void onSirenVolumeClick() {
        List<String> items = new ArrayList<>();
        // Levels 0..7 sit at matching indices with no placeholder row, so the picker index is the
        // volume sent.
        for (int i = 0; i <= 7; i++) {
            items.add(String.valueOf(i));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> sendSirenVolume(options1))
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.alarm_volume))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.colorTitleBg))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(items);
        // Selects the stored siren volume. Zero or a negative value selects the first row, which
        // is 0.
        pickerView.setSelectOptions(settings != null && settings.getSirenVolume() > 0 ? settings.getSirenVolume() : 0);
        pickerView.show();
    }

    /**
     * 设置语音音量
     */
    @OnClick(R.id.voice_btn)
    public void onVoiceClick() {
        showVoiceVolumePicker();
    }

    /**
     * 语音音量选择器
     */
    private void showVoiceVolumePicker() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i <= 7; i++) {
            items.add(String.valueOf(i));
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> sendVoiceVolume(options1))
                .setTitleColor(Color.WHITE)
                .setTitleText(getString(R.string.voice_volume))
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.colorTitleBg))
                .setBgColor(getResources().getColor(android.R.color.white))
                .build();
        pickerView.setPicker(items);
        // Selects the stored voice volume, e.g. 4 selects index 4. Values of zero or below select
        // 0.
        pickerView.setSelectOptions(settings != null && settings.getVolume() > 0 ? settings.getVolume() : 0);
        pickerView.show();
    }

    /**
     * 发送语音音量
     */
    private void sendVoiceVolume(int volume) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            // volume is the picker index, 0..7, sent unchanged.
            obj.put("Volume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    private void applySettings(DeviceSettings settings) {
        // Keeps the reply as the new baseline for the pickers. Each of the three rows is shown
        // only when the settings report that field.
        this.settings = settings;
        mKeyToneBtn.setChecked(settings.getKeyTone() == 1);
        mSirenVolumeBtn.setRightText(String.valueOf(settings.getSirenVolume()));
        mVoiceVolumeBtn.setRightText(String.valueOf(settings.getVolume()));
        mKeyToneBtn.setVisibility(settings.hasKeyTone()? View.VISIBLE: View.GONE);
        mSirenVolumeBtn.setVisibility(settings.hasSirenVolume()? View.VISIBLE: View.GONE);
        mVoiceVolumeBtn.setVisibility(settings.hasVolume()? View.VISIBLE: View.GONE);
    }

    /**
     * 发送警报音量
     */
    private void sendSirenVolume(int sirenVolume) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            // sirenVolume is the picker index, 0..7.
            obj.put("SirenVolume", sirenVolume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * 发布命令，结果通过Emitter返回
     */
    private void publishCommand(int cmd, final String deviceId, final String topic) {
        // The third argument carries the caller's JSON payload. The publish runs on the io
        // scheduler, and the callback completes the Single with the reply string, which Gson
        // parses before it is delivered on the main thread. The stream is cut off when the
        // activity reaches ON_DESTROY.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(cmd, deviceId, topic, new VolumePublishCallback(AlarmVolumeSettingActivity.this, emitter));
        }).subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, DeviceSettings.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    // Runs after success, error or disposal. It removes the reply callback
                    // registered under this device id and command, and hides the progress dialog.
                    MqttManager.getInstance().removePublicCallback(deviceId, cmd);
                    dismissProgressDialog();
                })
                .subscribe(new SingleObserver<DeviceSettings>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the subscription, which also
                        // runs the doFinally cleanup.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(DeviceSettings settings) {
                        // The screen redraws first, then bus listeners receive the same settings
                        // object.
                        applySettings(settings);
                        AppInjector.component.globalBus().post("UPDATE_ALARM_SETTINGS_INFO", settings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设置信息");
                        // AppException errors are only logged. Other errors are shown to the user
                        // as a resolved message.
                        if (e instanceof AppException) {
                            return;
                        }
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
