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

import d.p.a.b_2;

import f.a.d0;
import f.a.f0;
import f.a.g0;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends list and delete requests to the device over MQTT and hands the parsed list to the view.
 */
public class AlarmAutoArmPresenter implements AlarmAutoArmContact.Presenter {

    private AlarmAutoArmContact.View view;
    private b_2<Lifecycle.Event> lifecycleProvider;

    /**
     * Registers itself with the view right away. The context is not kept.
     */
    AlarmAutoArmPresenter(Context context, AlarmAutoArmContact.View view, b_2<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.view.setPresenter(this);
    }

    @Override
    public void deleteAutoArm(String uid, int sn) {
        // Payload fields are Cmd, Topic and Sn. A JSONException is only printed, and whatever
        // fields were set are still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("Cmd", 9);
            json.put("Topic", "app/" + uid);

            json.put("Sn", sn);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String payload = json.toString();

        d0.a((g0<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(9, uid,
                    payload, new AutoArmDeleteCallback(this, emitter));
        }).b(f.a.r0.b_2.b())
                .d(it -> {
                    // The delete reply is parsed as a full list, so a successful delete shows the
                    // remaining entries.
                    return AppInjector.component.gson().fromJson(it, AlarmAutoArmListBean.class);
                })
                .d(AlarmAutoArmListBean::getList)
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> {
                    // Uses the same uid and code 9 as the publish above, so the matching response
                    // callback is removed.
                    MqttManager.getInstance().removePublicCallback(uid, 9);
                })
                .a(new f0<List<AlarmAutoArmBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(List<AlarmAutoArmBean> autoArmList) {
                        view.showAutoArmList(autoArmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警电话");
                        // AppException failures are only logged and never shown to the user.
                        if (e instanceof AppException) {
                            return;
                        }
                        // A delete failure shows an error only and leaves the empty view as it
                        // was.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void getAutoArmList(String uid) {
        // Command 5 with topic "app/" plus uid, e.g. uid "abc" gives "app/abc".
        MqttRequestBean bean = new MqttRequestBean(5,
                "app/" + uid);
        String payload = AppInjector.component.gson().toJson(bean);

        d0.a((g0<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(5, uid,
                    payload, new AutoArmListCallback(this, emitter));
        }).b(f.a.r0.b_2.b())
                .d(it -> {
                    return AppInjector.component.gson().fromJson(it, AlarmAutoArmListBean.class);
                })
                .d(AlarmAutoArmListBean::getList)
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> {
                    // Must keep the same code 5 as the publish above, or the callback stays
                    // registered.
                    MqttManager.getInstance().removePublicCallback(uid, 5);
                })
                .a(new f0<List<AlarmAutoArmBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(List<AlarmAutoArmBean> autoArmList) {
                        view.showAutoArmList(autoArmList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警电话");
                        if (e instanceof AppException) {
                            return;
                        }
                        view.requestError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Does nothing; the activity drives all loading.
     */
    @Override
    public void start() {

    }
}
