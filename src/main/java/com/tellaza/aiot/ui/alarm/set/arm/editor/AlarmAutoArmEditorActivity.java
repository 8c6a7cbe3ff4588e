/*
 * Lets the user edit a schedule entry held in an AlarmAutoArmBean (its hour and minute, a weekday
 * bit mask and a type index) and then publishes the whole bean to the device over MQTT as command
 * 6. onCreate binds the views and loads the weekday names, and onPostCreate then reads the device
 * and the bean from the intent extras and fills the views, so the click handlers rely on both
 * having run. The time picker and the weekday dialog write straight into armBean, while the type
 * choice is kept in the type field and copied into the bean only at save. Publishing runs as a
 * Single that shows a progress dialog, and the screen closes once the device replies.
 */
package com.tellaza.aiot.ui.alarm.set.arm.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmAutoArmBean;
import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.ui.widget.dialog.MultiChoiceDialog;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Calendar;

public class AlarmAutoArmEditorActivity extends BaseActivity {
    @BindView(R.id.time_btn)
    CombinationButton mTimeBtn;
    @BindView(R.id.repeat_time_text)
    TextView mRepeatTimeText;
    @BindView(R.id.type_btn)
    CombinationButton mTypeBtn;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;

    private String[] typeNames;
    private String[] weekNames;

    private DeviceInfoBean device;

    private AlarmAutoArmBean armBean;
    /**
     * Selected type index. showBean replaces the default 0 with the bean's type, and the type
     * dialog overwrites it with the chosen row.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_auto_arm_editor);
        ButterKnife.bind(this);
        // Loaded here because the weekday dialog uses these names both as its rows and to build
        // the summary text.
        weekNames = getResources().getStringArray(R.array.week_names);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        armBean = (AlarmAutoArmBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        // Both extras are needed, since every handler reads device or armBean without a null
        // check, so the screen closes at once when either is missing.
        if (device == null || armBean == null) {
            finish();
            return;
        }
        typeNames = getResources().getStringArray(R.array.alarm_auto_arm_type_names);
        showBean(armBean);
    }

    @OnClick(R.id.repeat_time_btn)
    void onRepeatTimeClick() {
        // the week value is a bit mask, bit i set means weekday i is selected
        boolean[] checkData = new boolean[7];
        // toBinaryString puts the highest bit first, so reversing it puts bit i at index i; for
        // example, week 6 gives "110", reversed "011", which checks rows 1 and 2.
        StringBuilder binary = new StringBuilder(Integer.toBinaryString(armBean.getWeek()));
        binary.reverse();
        for (int i = binary.length() - 1; i >= 0; --i) {
            // Indexes past the weekday name list are skipped.
            if (i < weekNames.length) {
                checkData[i] = binary.charAt(i) == '1';
            }
        }
        new MultiChoiceDialog.Builder(this).setCheckData(checkData).setData(Arrays.asList(weekNames), checked -> {
            StringBuilder weeksSb = new StringBuilder();
            int tag = 0;
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    // Each checked row i adds 2^i, so checking rows 0 and 3 gives 1 + 8 = 9.
                    tag += Math.pow(2, i);
                    weeksSb.append(weekNames[i]);
                    weeksSb.append("\t");
                }
            }
            // With seven rows the largest mask is 127, which fits in a byte.
            armBean.setWeek((byte) tag);
            mRepeatTimeText.setText(weeksSb.toString());
            mConfirmBtn.setEnabled(true);
        }).build().show();
    }

    @OnClick(R.id.confirm_btn)
    void onSaveClick() {
        // Saving is ignored while the time button shows no text.
        if (mTimeBtn.getRightText().isEmpty()) return;
        // The type chosen in the dialog reaches the bean only here.
        armBean.setType(type);
        sendAutoArm(device.getUid(), armBean);
    }

    @OnClick(R.id.time_btn)
    void onTimeClick() {
        TimePickerView timePickerView = createTimePicker(Calendar.getInstance());
        timePickerView.show();
    }

    @OnClick(R.id.type_btn)
    void onTypeClick() {
        showTypeDialog(type);
    }

    /**
     * The chosen row index becomes the type, so type values are indices into the
     * alarm_auto_arm_type_names array.
     */
    private void showTypeDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(typeNames, (dialog, which) -> {
            mTypeBtn.setRightText(typeNames[which]);
            this.type = which;
            mConfirmBtn.setEnabled(true);
        }).show();
    }

    /**
     * Sets command 6 and the topic "app/<uid>" on the bean, serializes it with the shared Gson and
     * publishes it on an io thread. The reply is parsed as AlarmContactListBean only to reach
     * onSuccess, which finishes the activity; a failure shows a user message and logs the error.
     * doFinally removes the callback stored for the uid and command 6 whether the call succeeds,
     * fails or is disposed.
     */
    public void sendAutoArm(String uid, AlarmAutoArmBean param) {
        param.setCmd(6);
        param.setTopic("app/" + uid);
        String json = AppInjector.component.gson().toJson(param);
        Single.create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(6, uid, json, new AutoArmPublishCallback(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, AlarmContactListBean.class))
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    dismissProgressDialog();
                    MqttManager.getInstance().removePublicCallback(uid, 6);
                })
                .subscribe(new SingleObserver<AlarmContactListBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cancelling the progress dialog disposes the request.
                        showProgressDialog(disposable::dispose);
                    }

                    @Override
                    public void onSuccess(AlarmContactListBean s) {
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "编辑自动设撤防");
                    }
                });
    }

    /**
     * Builds a picker whose setType flags enable only the hour and minute columns of year, month,
     * day, hour, minute, second; it starts at the given date, and its range ends at the current
     * moment. On submit, the picked hour and minute go into both the button text and armBean.
     */
    private TimePickerView createTimePicker(Calendar selectedDate) {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1900, 1, 1);

        return new TimePickerBuilder(this, (date, v) -> {
            mTimeBtn.setRightText(formatTime(date.getHours(), date.getMinutes()));
            armBean.setHour(date.getHours());
            armBean.setMinute(date.getMinutes());
            mConfirmBtn.setEnabled(true);
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.submit))
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(android.R.color.white))
                .setCancelColor(getResources().getColor(android.R.color.white))
                .setTitleBgColor(getResources().getColor(R.color.colorPrimary))
                .setBgColor(getResources().getColor(android.R.color.white))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour), getString(R.string.minute), getString(R.string.second))
                .isCenterLabel(false)
                .isDialog(false)
                .build();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(int hour, int minute) {
        // Zero-pads both parts, so 7 and 5 become "07:05".
        return String.format("%02d:%02d", hour, minute);
    }

    private void showBean(AlarmAutoArmBean bean) {
        // Copies the stored type so that saving without opening the type dialog sends it back
        // unchanged.
        type = bean.getType();
        mTimeBtn.setRightText(formatTime(bean.getHour(), bean.getMinute()));
        mRepeatTimeText.setText(bean.getWeeksStr());
        mTypeBtn.setRightText(bean.getTypeStr());
    }
}
