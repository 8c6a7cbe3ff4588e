package com.tellaza.aiot.ui.alarm.contact;

import android.content.Context;

import androidx.lifecycle.f_2;

import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.Logger;

import d.p.a.b_2;

import f.a.d0;
import f.a.f0;
import f.a.g0;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmContactPresenter implements AlarmContactContact.Presenter {
    private AlarmContactContact.View view;
    private b_2<f_2.a_2> lifecycleProvider;

    AlarmContactPresenter(Context context, AlarmContactContact.View view,
                          b_2<f_2.a_2> doOnLifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = doOnLifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void getContactList(String deviceId) {
        // Command 7 appears here, in the publish call and in the callback removal below, and all
        // three must match.
        final MqttRequestBean request = new MqttRequestBean(7, "app/" + deviceId);
        String cmd = AppInjector.component.gson().toJson(request);
        d0.a((g0<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(7, deviceId, cmd,
                    new ContactListCallback(this, emitter));
        }).b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, AlarmContactListBean.class))
                .a(lifecycleProvider.a(f_2.a_2.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> {
                    // Keyed by the same deviceId and 7 as the publish above.
                    MqttManager.getInstance().removePublicCallback(deviceId, 7);
                })
                .a(new f0<AlarmContactListBean>() {

                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(AlarmContactListBean data) {
                        view.showAlarmContactList(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logError(t, "获取报警电话");
                        // AppException failures are only logged. Any other error goes to showError
                        // and then to getContactListError.
                        if (t instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(t));
                        view.getContactListError(ErrorMessageResolver.toUserMessage(t));
                    }
                });
    }

    @Override
    public void deleteContact(String deviceId, int serialNumber) {
        // Built by hand with the keys Cmd, Topic and Sn, unlike the list request, which serialises
        // MqttRequestBean with Gson.
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 9);
            object.put("Topic", "app/" + deviceId);
            object.put("Sn", serialNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = object.toString();
        // A delete reply is parsed as a full AlarmContactListBean and shown through
        // showAlarmContactList.
        d0.a((g0<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(9, deviceId, cmd,
                    new DeleteContactCallback(this, emitter));
        }).b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, AlarmContactListBean.class))
                .a(lifecycleProvider.a(f_2.a_2.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> MqttManager.getInstance().removePublicCallback(deviceId, 9))
                .a(new f0<AlarmContactListBean>() {

                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(AlarmContactListBean data) {
                        view.showAlarmContactList(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.logError(t, "获取报警电话");
                        if (t instanceof AppException) {
                            return;
                        }
                        // Delete failures go to showError only, without getContactListError.
                        view.showError(ErrorMessageResolver.toUserMessage(t));
                    }
                });
    }

    @Override
    public void start() {

    }
}
