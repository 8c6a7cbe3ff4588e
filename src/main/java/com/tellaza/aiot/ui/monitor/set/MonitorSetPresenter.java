package com.tellaza.aiot.ui.monitor.set;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.NoteRecord;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.FeederSetQuestBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.Logger;

import d.p.a.b_2;

import f.a.b0;
import f.a.d0;
import f.a.f0;
import f.a.g0;
import f.a.j0.b.a_2;
import f.a.m0.n;
import f.a.p;
import f.a.q_2;
import f.a.u;
import f.a.w;

/**
 * Sends monitor settings to the device through MQTT or DeviceUtils and pushes results to the view.
 * Every MQTT reply is parsed as a FeederSetBean.
 */
public class MonitorSetPresenter implements JJHomeMonitorSetContract.Presenter {
    private JJHomeMonitorSetContract.View view;
    private b_2<Lifecycle.Event> lifecycleProvider;

    MonitorSetPresenter(Context context, JJHomeMonitorSetContract.View v, b_2<Lifecycle.Event> lifecycleProvider) {
        view = v;
        this.lifecycleProvider = lifecycleProvider;

        // Registers itself on the view during construction, so the view can call back as soon as
        // this constructor returns.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getFeederSettingsInfo(final String alarmUid) {
        // Command 81 goes to topic app/<uid>. removePublicCallback uses the same 81, so change
        // both together.
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(81, "app/" + alarmUid);
        final String mac = AppInjector.component.gson().toJson(mqttRequestBean);

        // doFinally removes the callback registered under alarmUid and 81 once a reply, an error
        // or disposal ends the stream.
        u.create((w<String> e) ->
                MqttManager.getInstance().publishToDevice(mqttRequestBean.getCmd(), alarmUid, mac, new FeederSettingsMqttCallback(this, e)))
                .map(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .observeOn(a_2.a())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(alarmUid, 81))
                .subscribe(new b0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onNext(FeederSetBean value) {
                        view.showFeederSetInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An AppException is dropped silently. Any other error becomes a user
                        // message.
                        if (e instanceof AppException) {

                        } else {
                            view.showError(ErrorMessageResolver.toUserMessage(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void setDeviceDpiFromMQTT(final String uid, int flag) {
        // Command 95 carries flag as the resolution. The JSON is built inside the subscription
        // lambda, after every field is set.
        final FeederSetQuestBean questBean = new FeederSetQuestBean();
        questBean.setTopic("app/" + uid);
        questBean.setResolution(flag);
        questBean.setCmd(95);

        d0.a((g0<String>) e -> {
            String s = AppInjector.component.gson().toJson(questBean);
            MqttManager.getInstance().publishToDevice(questBean.getCmd(), uid, s, new DpiMqttCallback(this, e));
        })
                .b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .a(a_2.a())
                .a(() -> {
                    // Unregisters the reply callback under the same cmd used to publish, and
                    // closes the dialog opened in onSubscribe.
                    MqttManager.getInstance().removePublicCallback(uid, questBean.getCmd());
                    view.dismissProgressDialog();
                })
                .a(new f0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                        // The dialog is given d::dispose so the view can abandon the pending
                        // request.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        view.showFeederSetInfo(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置视频dpi");
                        // An AppException is logged but not shown. Other errors reach the user.
                        if (e instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * 修改录像模式
     */
    @Override
    public void setRecordMode(String alarmUid, int recordMode) {

        // Command 96 carries recordMode. The cleanup below removes the callback by getCmd(), so
        // the publish and the removal stay in step.
        FeederSetQuestBean feederSetQuestBean = new FeederSetQuestBean();
        feederSetQuestBean.setTopic("app/" + alarmUid);
        feederSetQuestBean.setRecordMode(recordMode);
        feederSetQuestBean.setCmd(96);

        d0.a((g0<String>) e -> {
            String s = AppInjector.component.gson().toJson(feederSetQuestBean);
            MqttManager.getInstance().publishToDevice(feederSetQuestBean.getCmd(), alarmUid, s, new RecordModeMqttCallback(this, e));
        })
                .b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .a(a_2.a())
                .a(() -> {
                    MqttManager.getInstance().removePublicCallback(alarmUid, feederSetQuestBean.getCmd());
                    view.dismissProgressDialog();
                })
                .a(new f0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        view.showFeederSetInfo(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike setDeviceDpiFromMQTT, an AppException is also shown to the user
                        // here.
                        Logger.logError(e, "设置视频dpi");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void setIndicator(String uid, int flag) {
        // The reported indicator is the requested flag echoed by IndicatorCallback. A failure
        // changes nothing in the view.
        d0.a((g0<Integer>) e -> DeviceUtils.setMicMode(uid, flag, new IndicatorCallback(this, e, flag)))
                .b(f.a.r0.b_2.b())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<Integer>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        view.showIndicator(integer);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public void setScreenOrientation(String mAlarmDeviceUid, int flag, int audioMode) {
        // flag is sent and, on success, shown as the new orientation. audioMode is passed through
        // unchanged.
        d0.a((g0<Object>) e -> DeviceUtils.setAudioMode(mAlarmDeviceUid, flag, audioMode, new ScreenOrientationCallback(this, e, flag)))
                .b(f.a.r0.b_2.b())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<Object>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.showSuccess(com.blankj.utilcode.util.p.a(R.string.the_setting_is_successful));
                        view.showScreenOrientation(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(com.blankj.utilcode.util.p.a(R.string.setup_failed));
                    }
                });
    }

    @Override
    public void formatSDCard(String deviceUid) {
        d0.a((g0<String>) e -> {
            // This 97 must match the 97 given to publishToDevice and to removePublicCallback.
            MqttRequestBean requestInfo = new MqttRequestBean(97, "app/" + deviceUid);
            String requestJson = AppInjector.component.gson().toJson(requestInfo);
            MqttManager.getInstance().publishToDevice(97, deviceUid, requestJson, new FormatSdCardMqttCallback(this, e));
        })
                .b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .a(a_2.a())
                .a(() -> {
                    MqttManager.getInstance().removePublicCallback(deviceUid, 97);
                    view.dismissProgressDialog();
                })
                .a(new f0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        view.showFeederSetInfo(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "格式化SDCard");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void getDBDeviceSetBean(String alarmUid) {
        f.a.n.a((q_2<NoteRecord>) e -> {
            // A new helper is created for each query and closed in finally, whether the lookup
            // succeeds, finds nothing or throws.
            DatabaseHelper dbHelper = new AppDatabaseHelper();
            try {
                DeviceSetBeanDao deviceSetBeanDao = dbHelper.getDaoSession().getDeviceSetBeanDao();
                NoteRecord findDeviceSet = deviceSetBeanDao.queryBuilder()
                        .where(DeviceSetBeanDao.Properties.Uid.eq(alarmUid))
                        .limit(1)
                        .unique();

                // When no row is stored, the stream completes without a value and the view keeps
                // what it shows. An error is only logged.
                if (findDeviceSet != null) {
                    e.onSuccess(findDeviceSet);
                } else {
                    e.onComplete();
                }
            } catch (Exception ex) {
                e.onError(ex);
            } finally {
                dbHelper.close();
            }
        })
                .b(f.a.r0.b_2.b())
                .a((n<NoteRecord, FeederSetBean>) content -> {
                    // The row stores the settings as JSON in the FeederSetBean shape.
                    String s = content.getContent();
                    return AppInjector.component.gson().fromJson(s, FeederSetBean.class);
                })
                .a(a_2.a())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(new p<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showFeederSetInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备设置信息DataBase");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
