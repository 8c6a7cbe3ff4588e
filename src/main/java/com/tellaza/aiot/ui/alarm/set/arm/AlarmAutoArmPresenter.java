/*
 * Loads and deletes a device's auto-arm entries over MQTT. Each call publishes a command through
 * MqttManager (5 to list, 9 to delete), turns the reply callback into a Single, and parses the
 * reply JSON into an AlarmAutoArmListBean whose list goes to the view on the main thread. Both
 * commands expect a reply holding the entry list, so a delete also refreshes the screen. The reply
 * callback is removed once the Single ends, and the request is tied to the screen's lifecycle up
 * to ON_DESTROY.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.data.bean.AlarmAutoArmBean;
import com.tellaza.aiot.data.bean.AlarmAutoArmListBean;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmAutoArmPresenter implements AlarmAutoArmContact.Presenter {

    private AlarmAutoArmContact.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Calls view.setPresenter right away, so creating the presenter is enough to wire it into the
     * view.
     */
    AlarmAutoArmPresenter(Context context, AlarmAutoArmContact.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.view.setPresenter(this);
    }

    @Override
    public void deleteAutoArm(String uid, int sn) {
        JSONObject json = new JSONObject();
        try {
            // The delete payload has Cmd 9, a Topic of "app/" plus the uid, and the entry's serial
            // as Sn.
            json.put("Cmd", 9);
            json.put("Topic", "app/" + uid);

            json.put("Sn", sn);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payload = json.toString();

        Single.create((SingleOnSubscribe<String>) emitter -> {
            // The command number passed here is the same one removed in doFinally, which pairs the
            // registered callback with its cleanup.
            MqttManager.getInstance().publishToDevice(9, uid,
                    payload, new AutoArmDeleteCallback(this, emitter));
        }).subscribeOn(Schedulers.io())
                .map(it -> {
                    return AppInjector.component.gson().fromJson(it, AlarmAutoArmListBean.class);
                })
                .map(AlarmAutoArmListBean::getList)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs after success, error or disposal, so the callback for this uid and
                    // command 9 is always removed.
                    MqttManager.getInstance().removePublicCallback(uid, 9);
                })
                .subscribe(new SingleObserver<List<AlarmAutoArmBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AlarmAutoArmBean> autoArmList) {
                        view.showAutoArmList(autoArmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警电话");
                        // Errors of type AppException are logged but not shown to the user; all
                        // other errors are shown through showError.
                        if (e instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void getAutoArmList(String uid) {
        // The request bean carries command 5 and the reply topic "app/" plus the uid, and is
        // serialized with the app's shared Gson instance.
        MqttRequestBean bean = new MqttRequestBean(5,
                "app/" + uid);
        String payload = AppInjector.component.gson().toJson(bean);

        Single.create((SingleOnSubscribe<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(5, uid,
                    payload, new AutoArmListCallback(this, emitter));
        }).subscribeOn(Schedulers.io())
                .map(it -> {
                    return AppInjector.component.gson().fromJson(it, AlarmAutoArmListBean.class);
                })
                .map(AlarmAutoArmListBean::getList)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(uid, 5);
                })
                .subscribe(new SingleObserver<List<AlarmAutoArmBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AlarmAutoArmBean> autoArmList) {
                        view.showAutoArmList(autoArmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警电话");
                        // List errors use requestError, which also stops the refresh indicator and
                        // shows the retry layout.
                        view.requestError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Nothing to start, because the constructor has already wired the view.
     */
    @Override
    public void start() {

    }
}
