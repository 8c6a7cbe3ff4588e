/*
 * Shows a device's siren settings (SOS siren switch, siren volume, siren duration and phone ring
 * count) and lets the user change them one at a time over MQTT. onPostCreate reads the device and
 * its current settings from the intent and renders them through applySettings. Each click handler
 * collects one value from the toggle, a picker or an input dialog. It then builds a JSON object
 * with Cmd 4, an "app/<uid>" Topic and one setting key, and publishCommand sends it. The device's
 * reply is parsed into a new DeviceSettings, posted on the global bus and passed back into
 * applySettings, which updates both the screen and the stored settings.
 */
package com.tellaza.aiot.ui.alarm.set.siren;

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
import com.tellaza.aiot.ui.widget.dialog.InputLimitsEditorDialog;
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
 * 布撤防声响设置页面
 */
public class ArmSirenSingSettingActivity extends BaseActivity {

    @BindView(R.id.sos_siren_btn)
    CombinationButton mSosSirenBtn;
    @BindView(R.id.siren_volume_btn)
    CombinationButton mSirenVolumeBtn;
    @BindView(R.id.siren_time_btn)
    CombinationButton mSirenTimeBtn;
    @BindView(R.id.pstn_ring_btn)
    CombinationButton mPstnRingBtn;

    /**
     * Device being configured. Its uid is the publish target and part of every payload Topic; it
     * is set once in onPostCreate.
     */
    private DeviceInfoBean deviceInfo;
    /**
     * Latest known settings, replaced by applySettings after each successful reply. The pickers
     * read it to preselect the current value.
     */
    private DeviceSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arm_siren_sing_setting_activity);
        // Binds the annotated buttons and click handlers, so it must run after setContentView has
        // created the views.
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
        // A default DeviceSettings lets applySettings render the rows even when the caller passed
        // no settings.
        if (settings == null) {
            settings = new DeviceSettings();
        }
        applySettings(settings);
    }

    /**
     * 判断是否发送紧急警报声响
     */
    @OnClick(R.id.sos_siren_btn)
    void onSosSirenClick() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            // Sends 0 while the button shows checked and 1 otherwise. applySettings shows the
            // button checked for EmgSiren 1, so this requests the opposite of the displayed state.
            obj.put("EmgSiren", mSosSirenBtn.isChecked() ? 0 : 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        // Cmd 4 goes both inside the payload and as the command id that publishCommand later uses
        // to remove its reply callback.
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * 警报音量选择
     */
    @OnClick(R.id.siren_volume_btn)
    void onSirenVolumeClick() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            items.add(String.valueOf(i));
        }
        // Inserting the unknown label at index 0 moves "1".."7" to indices 1..7, so the picker
        // index equals the volume. Choosing "5" gives options1 = 5, and choosing the label sends
        // 0.
        items.add(0, getString(R.string.unknown));
        OptionsPickerView pickerView =
                new OptionsPickerBuilder(this, (options1, options2, options3, v) -> sendVolume(options1))
                        .setTitleColor(Color.WHITE)
                        .setTitleText(getString(R.string.alarm_volume))
                        .setSubmitColor(getResources().getColor(android.R.color.white))
                        .setCancelColor(getResources().getColor(android.R.color.white))
                        .setTitleBgColor(getResources().getColor(R.color.colorTitleBg))
                        .setBgColor(getResources().getColor(android.R.color.white))
                        .build();
        pickerView.setPicker(items);
        // Preselects the row that matches the stored volume, e.g. volume 3 selects index 3. A zero
        // or negative volume falls back to the unknown row.
        pickerView.setSelectOptions(settings != null && settings.getSirenVolume() > 0 ? settings.getSirenVolume() : 0);
        pickerView.show();
    }

    /**
     * 报警持续时长
     */
    @OnClick(R.id.siren_time_btn)
    void onSirenTimeClick() {
        // Input is limited to four characters and starts with the duration currently displayed on
        // the button.
        InputLimitsEditorDialog dialog = new InputLimitsEditorDialog.Builder(this)
                .setTitleStr(getString(R.string.alarm_time))
                .setLengthFilter(4)
                .setLimitsHint(getString(R.string.time_length, "0-3600"))
                .setContentStr(mSirenTimeBtn.getRightText())
                .setConfirmStr(getString(R.string.button_confirm), (dialog1, text) -> {
                    int value = Integer.valueOf(text);
                    // Values above the limit are clamped instead of rejected: entering 5000 sends
                    // 3600.
                    if (value > 3600) {
                        text = "3600";
                    }
                    sendSirenTimer(Integer.valueOf(text));
                    // The dialog closes as soon as the send is started; the reply arrives later
                    // through publishCommand.
                    dialog1.dismiss();
                })
                .build();
        dialog.show();
    }


    /**
     * 电话振铃数量
     */
    @OnClick(R.id.pstn_ring_btn)
    void onPstnRingClick() {
        List<String> items = new ArrayList<>();
        // Counts 0..20 are listed in order, so the selected index is the ring count itself.
        for (int i = 0; i <= 20; i++) {
            items.add(String.valueOf(i));
        }
        OptionsPickerView pickerView =
                new OptionsPickerBuilder(this, (options1, options2, options3, v) -> sendRingCount(options1))
                        .setTitleColor(Color.WHITE)
                        .setTitleText(getString(R.string.pstn_ring_number))
                        .setSubmitColor(getResources().getColor(android.R.color.white))
                        .setCancelColor(getResources().getColor(android.R.color.white))
                        .setTitleBgColor(getResources().getColor(R.color.colorTitleBg))
                        .setBgColor(getResources().getColor(android.R.color.white))
                        .build();
        pickerView.setPicker(items);
        // Preselects the stored count. Zero or a negative value selects the first row, which is
        // also 0.
        pickerView.setSelectOptions(settings != null && settings.getRingCount() > 0
                ? settings.getRingCount() : 0);
        pickerView.show();
    }

    /**
     * 发送音量
     */
    private void sendVolume(int volume) {
        // Every setter here builds the same payload shape and differs only in its key. A
        // JSONException is printed, and whatever was already put is still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            obj.put("SirenVolume", volume);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * 发送电话振铃数量
     */
    private void sendRingCount(int ringCount) {
        // ringCount is the picker index, 0..20, sent unchanged.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            obj.put("RingCount", ringCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * 发送报警持续时长
     */
    private void sendSirenTimer(int sirenTimer) {
        // sirenTimer has already been clamped to at most 3600 by the dialog handler.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", 4);
            obj.put("Topic", "app/" + deviceInfo.getUid());
            obj.put("SirenTimer", sirenTimer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = obj.toString();
        publishCommand(4, deviceInfo.getUid(), json);
    }

    /**
     * Keeps the settings as the new baseline and refreshes every button. The ring and SOS rows are
     * shown only when the settings report those fields; the volume and duration rows stay visible.
     */
    private void applySettings(DeviceSettings settings) {
        this.settings = settings;
        mSosSirenBtn.setChecked(settings.getEmgSiren() == 1);
        mSirenVolumeBtn.setRightText(String.valueOf(settings.getSirenVolume()));
        mSirenTimeBtn.setRightText(String.valueOf(settings.getSirenTimer()));
        mPstnRingBtn.setRightText(String.valueOf(settings.getRingCount()));
        mPstnRingBtn.setVisibility(settings.hasRingCount()? View.VISIBLE: View.GONE);
        mSosSirenBtn.setVisibility(settings.hasEmgSiren()? View.VISIBLE: View.GONE);
    }

    /**
     * 发布命令，结果通过Emitter返回
     */
    private void publishCommand(int cmd, final String deviceId, final String topic) {
        // The third argument carries the caller's JSON payload. The publish runs on the io
        // scheduler, and the callback completes the Single with the device's reply string or an
        // error. The reply is parsed with Gson, delivered on the main thread and cut off once the
        // activity reaches ON_DESTROY.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(cmd, deviceId, topic, new SirenPublishCallback(ArmSirenSingSettingActivity.this, emitter));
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
                        // triggers the doFinally cleanup.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(DeviceSettings settings) {
                        // Listeners on the global bus receive the fresh settings before this
                        // screen redraws from them.
                        AppInjector.component.globalBus().post("UPDATE_ALARM_SETTINGS_INFO", settings);
                        applySettings(settings);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设置信息");
                        // AppException errors are logged but not shown. Any other error is turned
                        // into a message for the user.
                        if (e instanceof AppException) {
                            return;
                        }
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
