/*
 * Edits one alarm contact of a device and sends it to the device over MQTT. onPostCreate takes the
 * device, contact and support type from the launching intent and shows the contact in three
 * buttons. The name and number buttons open text dialogs, and the type button opens a picker that
 * sets contactType. On save, the button texts and contactType are copied into the contact.
 * saveContact then serializes it and publishes it as command 8, closing the screen once the reply
 * parses as a contact list.
 */
package com.tellaza.aiot.ui.alarm.contact.editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmContactBean;
import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.custom.InputEditorDialog;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AlarmContactEditorActivity extends BaseActivity {
    @BindView(R.id.btn_name)
    CombinationButton mNameBtn;
    @BindView(R.id.btn_number)
    CombinationButton mNumberBtn;
    @BindView(R.id.btn_phone_type)
    CombinationButton mTypeBtn;
    private AlarmContactBean contact;
    private DeviceInfoBean device;
    private String[] typeOptions;
    /**
     * Numeric type saved with the contact. bindContact seeds it from the contact, and the picker
     * sets it to the chosen position plus one, independent of the type button's text.
     */
    private int contactType = 0;
    private int supportType;

    private void bindContact(AlarmContactBean contact) {
        mNameBtn.setRightText(contact.getName());
        mNumberBtn.setRightText(contact.getPhoneNumber());
        mTypeBtn.setRightText(contact.getTypeStr());
        // Seeding it here means that saving without opening the picker keeps the contact's
        // existing type.
        contactType = contact.getType();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_contact_editor);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.btn_name)
    void onNameClick() {
        InputEditorDialog dialog = new InputEditorDialog(this);
        dialog.setTitle(getString(R.string.alarm_contact_name_hint));
        dialog.setContentText(mNameBtn.getRightText());
        dialog.setEditListener(e -> {
            mNameBtn.setRightText(e);
            dialog.dismissDialog();
        });
        dialog.showDialog();


    }

    @OnClick(R.id.btn_number)
    void onNumberClick() {
        InputEditorDialog dialog = new InputEditorDialog(this);
        dialog.setTitle(getString(R.string.alarm_contact_number_hint));
        dialog.setMaxLength(30);
        dialog.setInputType(2);
        dialog.setContentText(mNumberBtn.getRightText());
        dialog.setEditListener(e -> {
            mNumberBtn.setRightText(e);
            dialog.dismissDialog();
        });
        dialog.showDialog();
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        device = (DeviceInfoBean) getIntent().getSerializableExtra("DEVICE_DATA");
        contact = (AlarmContactBean) getIntent().getSerializableExtra("INTENT_EXTRA_DATA");
        supportType = getIntent().getIntExtra("SUPPORT_TYPE", 0);
        if (device == null) {
            finish();
            return;
        }
        typeOptions = getResources().getStringArray(R.array.alarm_phone_type_options);


        // Forcing the type before bindContact makes contactType 2 as well. onTypeClick refuses to
        // open the picker in this mode, so the type stays 2 through save.
        if (supportType == 2) {
            // support type 2 fixes the contact type to 2
            contact.setType(2);
        }
        bindContact(contact);
        // A serial number of 255 switches the title to the edit variant; other values leave the
        // title unchanged.
        if (contact.getSerialNumber() == 255) {
            setTitle(R.string.alarm_contact_edit_title);
        }
    }

    @OnClick(R.id.btn_save)
    void onSaveClick() {
        String name = mNameBtn.getRightText();
        String number = mNumberBtn.getRightText();
        String type = mTypeBtn.getRightText();

        // The first empty field stops the save with the same generic parameter error, before
        // anything is written into the contact.
        if (name.isEmpty()) {
            showError(getString(R.string.common_error_param));
            return;
        }
        if (number.isEmpty()) {
            showError(getString(R.string.common_error_param));
            return;
        }
        if (type.isEmpty()) {
            showError(getString(R.string.common_error_param));
            return;
        }
        contact.setName(name);
        contact.setPhoneNumber(number);
        contact.setType(contactType);
        saveContact(device.getUid(), contact);
    }

    @OnClick(R.id.btn_phone_type)
    void onTypeClick() {
        if (supportType == 2) {
            // the type cannot be changed for support type 2
            return;
        }
        showTypePicker(contactType);
    }

    private void showTypePicker(int defaultIndex) {
        new AlertDialog.Builder(this)
                .setItems(typeOptions, (d, w) -> {
                    mTypeBtn.setRightText(typeOptions[w]);
                    // Position w is zero-based, so picking the first option stores type 1 and
                    // picking the third stores type 3.
                    contactType = w + 1;
                }).show();

    }

    @SuppressLint("CheckResult")
    public void saveContact(String uid, AlarmContactBean bean) {
        // Command 8 and the topic "app/<uid>" are set on the bean before serialization so they
        // travel inside the JSON payload.
        bean.setCmd(8);
        bean.setTopic("app/" + uid);
        String msg = AppInjector.component.gson().toJson(bean);

        // Publishing runs on the io scheduler, and the reply string handed over by
        // EmitterMqttCallback is parsed into an AlarmContactListBean. A reply Gson cannot parse
        // makes map throw, which reaches onError. The chain is disposed when the activity reaches
        // ON_DESTROY, and results are delivered on the main thread.
        Single.<String>create(emitter -> MqttManager.getInstance().publishToDevice(8, uid, msg, new EmitterMqttCallback(this, emitter))).subscribeOn(Schedulers.io()).map(data -> AppInjector.component.gson().fromJson(data, AlarmContactListBean.class))
                .compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // This runs on success, error or disposal, so the progress dialog closes and
                    // the callback registered for this uid and command 8 is removed. The 8 here
                    // must match the command passed to publishToDevice.
                    dismissProgressDialog();
                    MqttManager.getInstance().removePublicCallback(uid, 8);
                })
                .subscribe(new SingleObserver<AlarmContactListBean>() {
                    @Override
                    public void onSuccess(AlarmContactListBean alarmContactListBean) {
                        AlarmContactEditorActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AlarmContactEditorActivity.this.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "\u7f16\u8f91\u62a5\u8b66\u7535\u8bdd");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the progress dialog disposes the subscription, which also
                        // triggers the doFinally cleanup.
                        AlarmContactEditorActivity.this.showProgressDialog(d::dispose);
                    }
                });
    }
}
