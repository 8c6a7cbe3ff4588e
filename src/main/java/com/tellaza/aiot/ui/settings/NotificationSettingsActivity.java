/*
 * Shows six notification switches, fills them from the server's stored message settings, and
 * writes any change back to the server. onPostCreate runs loadMessageConfig, which reads each flag
 * as 1 or 0 and sets the switches. A tap on a switch does not flip it. It calls
 * updateMessageConfig with all six current states, only the tapped one inverted, and the switches
 * change only after the server accepts the whole set. Both requests run on the io scheduler, show
 * a progress dialog that can dispose them, and are bound to end at ON_DESTROY.
 */
package com.tellaza.aiot.ui.settings;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.message.MessageConfigBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;
import com.tellaza.aiot.util.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationSettingsActivity extends BaseActivity {

    /**
     * The switches are the only client-side copy of the settings, so each update rebuilds the full
     * set from their checked states.
     */
    @BindView(R.id.btn_allow_notify)
    CombinationButton mAllowNotifyBtn;
    @BindView(R.id.btn_operation)
    CombinationButton mOptNotifyBtn;
    @BindView(R.id.btn_email)
    CombinationButton mEmailNotifyBtn;
    @BindView(R.id.btn_sms)
    CombinationButton mSMSNotifyBtn;
    @BindView(R.id.btn_telephone)
    CombinationButton mTelephoneNotifyBtn;
    @BindView(R.id.btn_alarm_sound)
    CombinationButton mAlarmSoundBtn;

    @OnClick(R.id.btn_allow_notify)
    public void onAllowNotifyClick() {
        // Arguments go in the order allow, operation, sound, email, SMS, telephone, matching
        // updateMessageConfig's parameters. Swapping two would send one switch's state in the
        // other's slot.
        updateMessageConfig(!mAllowNotifyBtn.isChecked(), mOptNotifyBtn.isChecked(), mAlarmSoundBtn.isChecked(), mEmailNotifyBtn.isChecked(), mSMSNotifyBtn.isChecked(), mTelephoneNotifyBtn.isChecked());
    }

    @OnClick(R.id.btn_operation)
    public void onOptClick() {
        updateMessageConfig(mAllowNotifyBtn.isChecked(), !mOptNotifyBtn.isChecked(), mAlarmSoundBtn.isChecked(), mEmailNotifyBtn.isChecked(), mSMSNotifyBtn.isChecked(), mTelephoneNotifyBtn.isChecked());
    }

    @OnClick(R.id.btn_alarm_sound)
    public void onAlarmSoundClick() {
        updateMessageConfig(mAllowNotifyBtn.isChecked(), mOptNotifyBtn.isChecked(), !mAlarmSoundBtn.isChecked(), mEmailNotifyBtn.isChecked(), mSMSNotifyBtn.isChecked(), mTelephoneNotifyBtn.isChecked());
    }

    @OnClick(R.id.btn_email)
    public void onEmailClick() {
        updateMessageConfig(mAllowNotifyBtn.isChecked(), mOptNotifyBtn.isChecked(), mAlarmSoundBtn.isChecked(), !mEmailNotifyBtn.isChecked(), mSMSNotifyBtn.isChecked(), mTelephoneNotifyBtn.isChecked());
    }

    @OnClick(R.id.btn_sms)
    public void onSmsClick() {
        updateMessageConfig(mAllowNotifyBtn.isChecked(), mOptNotifyBtn.isChecked(), mAlarmSoundBtn.isChecked(), mEmailNotifyBtn.isChecked(), !mSMSNotifyBtn.isChecked(), mTelephoneNotifyBtn.isChecked());
    }

    @OnClick(R.id.btn_telephone)
    public void onTelephoneClick() {
        updateMessageConfig(mAllowNotifyBtn.isChecked(), mOptNotifyBtn.isChecked(), mAlarmSoundBtn.isChecked(), mEmailNotifyBtn.isChecked(), mSMSNotifyBtn.isChecked(), !mTelephoneNotifyBtn.isChecked());
    }

    // Sends all flags to the server; the switches only change once the server accepts them.
    private void updateMessageConfig(boolean allowNotify, boolean notifyOpt, boolean notifyAlarmSound, boolean notifyMail, boolean notifySmsBtn, boolean notifyTelephone) {
        // Each call sends all six flags with one token, so the server receives the complete
        // configuration rather than a single change.
        String token = App.getInstance().getAuthBean().getToken();
        // Each boolean becomes 1 or 0 in parameter order. For example, with every switch off, a
        // tap on email sends 0,0,0,1,0,0. doFinally closes the dialog after success, error or
        // disposal.
        AppInjector.component.serviceManager().getSystemService()
				.setMessageConfig(token,
                        allowNotify ? 1 : 0,
                        notifyOpt ? 1 : 0,
                        notifyAlarmSound ? 1 : 0,
                        notifyMail ? 1 : 0,
                        notifySmsBtn ? 1 : 0,
                        notifyTelephone ? 1 : 0)
				.subscribeOn(Schedulers.io())
				.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(NotificationSettingsActivity.this::dismissProgressDialog)
				.subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription's dispose is handed to the progress dialog, so the
                        // dialog can cancel the pending request.
                        showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse unused) {
                        // The switches take the values that were sent, and the response body is
                        // ignored. In the example above, only email becomes checked.
                        mAllowNotifyBtn.setChecked(allowNotify);
                        mOptNotifyBtn.setChecked(notifyOpt);
                        mEmailNotifyBtn.setChecked(notifyMail);
                        mAlarmSoundBtn.setChecked(notifyAlarmSound);
                        mSMSNotifyBtn.setChecked(notifySmsBtn);
                        mTelephoneNotifyBtn.setChecked(notifyTelephone);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the switches are left untouched, so they still show the last
                        // state the server accepted.
                        Logger.logError(e, "设置消息提醒");
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the settings are fetched in onPostCreate.
        setContentView(R.layout.act_settings_notification);
    }

    /**
     * map unwraps BaseResponse into its MessageConfigBean before the result reaches the main
     * thread.
     */
    private void loadMessageConfig() {
		String token = App.getInstance().getAuthBean().getToken();
		AppInjector.component.serviceManager().getSystemService()
				.getMessageConfig(token)
				.subscribeOn(Schedulers.io())
				.map(BaseResponse::getData)
				.compose(getLifecycleProvider().bindUntilEvent(Lifecycle.Event.ON_DESTROY))
				.observeOn(AndroidSchedulers.mainThread())
				.doFinally(NotificationSettingsActivity.this::dismissProgressDialog)
				.subscribe(new SingleObserver<MessageConfigBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        showProgressDialog(d::dispose);
                    }

                    // The server reports each flag as 1 (on) or 0 (off).
                    @Override
                    public void onSuccess(MessageConfigBean dataBean) {
                        // Only exactly 1 checks a switch, so a value of 0, 2 or any other number
                        // leaves it unchecked.
                        mAllowNotifyBtn.setChecked(dataBean.getNotification() == 1);
                        mOptNotifyBtn.setChecked(dataBean.getOperation() == 1);
                        mEmailNotifyBtn.setChecked(dataBean.getEmail() == 1);
                        mAlarmSoundBtn.setChecked(dataBean.getSound() == 1);
                        mSMSNotifyBtn.setChecked(dataBean.getSms() == 1);
                        mTelephoneNotifyBtn.setChecked(dataBean.getTelephone() == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the update path, this error is shown but not logged, and the
                        // switches keep their layout defaults.
                        showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fetch starts after onCreate has finished, and it runs again each time the activity
        // is created.
        loadMessageConfig();
    }

}
