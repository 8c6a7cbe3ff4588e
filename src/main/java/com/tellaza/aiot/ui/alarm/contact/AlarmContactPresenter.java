/*
 * Sends contact-list and delete commands to a device over MQTT and delivers the device's reply to
 * the view as a contact list. Each call wraps one publish in an RxJava Single that runs on the io
 * scheduler, parses the reply with Gson, and stops when the lifecycle reaches ON_DESTROY. Results
 * reach the view on the main thread. doFinally removes the MQTT callback registered for that
 * device and command once the Single ends, succeeds or is disposed. Both a list load and a delete
 * end in showAlarmContactList.
 */
package com.tellaza.aiot.ui.alarm.contact;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.Logger;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmContactPresenter implements AlarmContactContact.Presenter {
    private AlarmContactContact.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Registers itself with the view, which is how the activity obtains this presenter.
     */
    AlarmContactPresenter(Context context, AlarmContactContact.View view,
                          LifecycleProvider<Lifecycle.Event> doOnLifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = doOnLifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void getContactList(String deviceId) {
        // The request carries command 7 and the topic "app/" plus the device id, and is serialised
        // to JSON with Gson.
        final MqttRequestBean request = new MqttRequestBean(7, "app/" + deviceId);
        String cmd = AppInjector.component.gson().toJson(request);
        Single.create((SingleOnSubscribe<String>) emitter -> {
            // The callback turns the device's reply into the Single's single success or error, and
            // the reply string is parsed into AlarmContactListBean further down the chain.
            MqttManager.getInstance().publishToDevice(7, deviceId, cmd,
                    new ContactListCallback(this, emitter));
        }).subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, AlarmContactListBean.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Uses the same device id and command 7 as the publish, so the callback
                    // registered for this request is the one removed.
                    MqttManager.getInstance().removePublicCallback(deviceId, 7);
                })
                .subscribe(new SingleObserver<AlarmContactListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(AlarmContactListBean data) {
                        view.showAlarmContactList(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logError(t, "获取报警电话");
                        // AppException failures skip showError and go only to getContactListError.
                        // Any other error goes to showError and then to getContactListError.
                        if (t instanceof AppException) {
                            view.getContactListError(ErrorMessageResolver.toUserMessage(t));
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(t));
                        view.getContactListError(ErrorMessageResolver.toUserMessage(t));
                    }
                });
    }

    @Override
    public void deleteContact(String deviceId, int serialNumber) {
        // Built by hand with the same Cmd and Topic fields as the list request, plus Sn for the
        // contact's serial number.
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 9);
            object.put("Topic", "app/" + deviceId);
            object.put("Sn", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = object.toString();
        // The delete reply is parsed as a full contact list, so a successful delete refreshes the
        // screen without a separate load.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(9, deviceId, cmd,
                    new DeleteContactCallback(this, emitter));
        }).subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, AlarmContactListBean.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(deviceId, 9))
                .subscribe(new SingleObserver<AlarmContactListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(AlarmContactListBean data) {
                        view.showAlarmContactList(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logError(t, "获取报警电话");
                        // Delete failures never call getContactListError, and AppException
                        // failures are only logged.
                        if (t instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(t));
                    }
                });
    }

    @Override
    public void start() {

    }
}
