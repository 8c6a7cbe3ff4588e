package com.tellaza.aiot.ui.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.r;
import com.example.jjhome.network.DeviceConnection;
import com.example.jjhome.network.DeviceEvent;
import com.example.jjhome.network.replay.ReplayDataCache;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.greendao.gen.AlarmStatusBeanDao;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.data.mqtt.FeederSetQuestBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.mqtt.MqttResponseBean;
import com.tellaza.aiot.database.entity.DeviceSetting;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.database.helper.DatabaseHelperImpl;
import com.tellaza.aiot.exception.SilentDeviceException;
import com.tellaza.aiot.exception.SilentMqttException;
import com.tellaza.aiot.http.error.parser.ErrorParser;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.IMqttCallback;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.ErrorLogger;

import f.a.b0;
import f.a.d0;
import f.a.f0;
import f.a.g0;
import f.a.n;
import f.a.p;
import f.a.q_2;
import f.a.u;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the monitor screen. It relays MQTT replies and DeviceEvent broadcasts to the view,
 * and caches alarm status and device settings in the local database.
 */
public class MonitorPresenter implements JJHomeMonitorContract.Presenter {

    private final String logTag = MonitorPresenter.class.getSimpleName();
    /**
     * Long-lived alarm-status callback. start() registers it under key 0 and getAlarmStatus()
     * publishes with it under command 1, so destroy() must remove both keys.
     */
    private final IMqttCallback mqttCallback = new IMqttCallback() {
        @Override
        public void onSuccess(String response) {
            onAlarmStatusReceived(response);
        }

        @Override
        public void onError(Throwable e) {
            ErrorLogger.log(e, "获取报警器状态");
            // Silent exceptions are still logged above but are never shown to the user.
            if (!(e instanceof SilentMqttException))
                if (!(e instanceof SilentDeviceException))
                    view.showError(ErrorParser.parse(e));
        }
    };
    private Context context;
    private JJHomeMonitorContract.View view;
    private f.a.k0.b_2 disposable;
    private d.p.a.b_2<Lifecycle.Event> lifecycleProvider;

    MonitorPresenter(Context context, JJHomeMonitorContract.View view, d.p.a.b_2<Lifecycle.Event> lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.view.setPresenter(this);
    }

    @Override
    public void destroy() {
        // Both keys are removed because mqttCallback is an inner class holding this presenter and
        // its view. A key left in the MqttManager singleton keeps them reachable.
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 1);
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 0);
    }

    @Override
    public void extraMeal(final String feederUid, AddFeederBean addFeederBean) {
        d0.a((g0<String>) emitter -> {
            String s = AppInjector.component.gson().toJson(addFeederBean);
            MqttManager.getInstance().publishToDevice(83, feederUid, s, new ExtraMealCallback(this, emitter));
        })
                .b(f.a.r0.b_2.b())
                .d(response -> AppInjector.component.gson().fromJson(response, MqttResponseBean.class))
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(() -> MqttManager.getInstance().removePublicCallback(feederUid, 83))
                .a(new f0<MqttResponseBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(MqttResponseBean mqttResponseBean) {
                        int status = mqttResponseBean.getStatus();
                        // Only statuses 0 to 3 have a message. Any other status shows nothing but
                        // still clears the callback.
                        switch (status) {
                            case 1:
                                view.showError(context.getString(2131755297));
                                break;
                            case 2:
                                view.showError(context.getString(2131755298));
                                break;
                            case 3:
                                view.showError(context.getString(2131755299));
                                break;
                            case 0:
                                view.showError(context.getString(2131755300));
                                break;
                        }
                        MqttManager.getInstance().removePublicCallback(feederUid, 83);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MqttManager.getInstance().removePublicCallback(feederUid, 83);
                        view.showError(ErrorParser.parse(e));
                        ErrorLogger.log(e, "加餐");
                    }
                });

    }

    @Override
    public void getAlarmStatus(String uid) {
        // Command 1 request with topic "app/" plus the uid; for example, uid "abc" gives
        // "app/abc".
        MqttRequestBean mqttRequestBean = new MqttRequestBean(1, "app/" + uid);
        String s = AppInjector.component.gson().toJson(mqttRequestBean);

        MqttManager.getInstance().publishToDevice(1,
                uid, s, mqttCallback);
    }

    @Override
    public void getAlarmStatusFormDB(String uid) {
        n.a((q_2<DeviceStatus>) emitter -> {
            DatabaseHelper dbHelper = new DatabaseHelperImpl();

            try {
                DeviceStatus unique = dbHelper.getDaoSession()
                        .getAlarmStatusBeanDao()
                        .queryBuilder()
                        .where(AlarmStatusBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique();
                if (unique == null)
                    emitter.onComplete();
                else
                    emitter.onSuccess(unique);
            } finally {
                // Closed in finally so each per-call helper is released even when the query
                // throws.
                dbHelper.close();
            }
        })
                .b(f.a.r0.b_2.b())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new p<DeviceStatus>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus value) {
                        view.showAlarmStatus(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "获取报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDBDeviceSetBean(String uid) {
        n.a((q_2<DeviceSetting>) emitter -> {
            DatabaseHelper dbHelper = new DatabaseHelperImpl();

            try {
                DeviceSetting unique = dbHelper.getDaoSession()
                        .getDeviceSetBeanDao()
                        .queryBuilder()
                        .where(DeviceSetBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique();
                if (unique != null) {
                    emitter.onSuccess(unique);
                } else {
                    emitter.onComplete();
                }

            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                dbHelper.close();
            }
        })
                .b(f.a.r0.b_2.b())
                .a((f.a.m0.n<DeviceSetting, FeederSetBean>) setting -> AppInjector.component.gson().fromJson(setting.getSettingsJson(), FeederSetBean.class))
                .a(f.a.j0.b.a_2.a())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(() -> getFeederSettingsInfo(uid))
                .a(new p<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "获取设备设置信息fromDataBase");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getFeederSettingsInfo(final String uid) {
        MqttRequestBean mqttRequestBean = new MqttRequestBean(81, "app/" + uid);
        final String s = AppInjector.component.gson().toJson(mqttRequestBean);

        u.<String>create(
                emitter -> MqttManager.getInstance().publishToDevice(mqttRequestBean.getCmd()
                        , uid, s, new FeederSettingsCallback(this, emitter))
        )
                .map(s1 -> AppInjector.component.gson().fromJson(s1, FeederSetBean.class))
                .observeOn(f.a.j0.b.a_2.a())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, 81))
                .subscribe(new b0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onNext(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // SilentMqttException is dropped here without logging or display.
                        if (e instanceof SilentMqttException)
                            return;
                        view.showError(ErrorParser.parse(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("SetTextI18n")
    public void onEventMainThread(DeviceEvent event) {
        if (event == null) {
            return;
        }
        final Bundle bundle = event.getBundle();
        Log.e(logTag, "视频" + event.getName() + "\t" + bundle);

        if (TextUtils.equals("com.auvilink.updateState", event.getName())) {
            String uid = bundle.getString("clientStrId");
            // Client state 1 with login state 1 starts live play and requests today's replay
            // records. The getreplay.success branch below then refreshes the time ruler.
            if (bundle.getInt("clientState", 0) == 1 && bundle.getInt("clientLoginState", 0) == 1) {
                view.startPlayLive();
                CalendarDay calendarDay = CalendarDay.a(new Date());
                DeviceConnection.searchReplay(uid, calendarDay.e(), calendarDay.d() + 1, calendarDay.c());
            } else if (bundle.getInt("clientState", 0) == 1 && bundle.getInt("clientLoginState", 0) == 2) {
                DeviceConnection.stopClient(uid);
                r.a(R.string.pwd_error2);
            }
        }
        if (TextUtils.equals("com.auvilink.online.nums", event.getName())) {
            int onlineNum = bundle.getInt("onlineNums", 0);
            int maxNum = bundle.getInt("maxNums", 0);
            view.showOnlineNumbers(onlineNum, maxNum);
        }

        if (event.getName().equals("com.auvilink.getreplay.success")) {
            // records is used here only for its size in the log.
            List result = ReplayDataCache.getInstance().getReplayData().records;
            Log.e(logTag, "视频" + result.size());
            // 加入时间轴
            view.updateTimeRuler();
        }
        if (event.getName().equals("com.auvilink.none_sdcard")) {
            r.b(context.getString(R.string.tfcard_none));
        }

        if (event.getName().equals("com.auvilink.replay.seek")) {
            int hightime = bundle.getInt("highTime");
            int lowtime = bundle.getInt("lowTime");

            // parseReplayTime fills the seven-slot buffer from the high and low values. The view
            // receives the array as filled.
            int[] replayTimeBuff = new int[7];
            DeviceConnection.parseReplayTime(hightime, lowtime, replayTimeBuff);
            view.setHistoryProgress(replayTimeBuff);
        }

        if (TextUtils.equals("com.auvilink.flow.rate", event.getName())) {
            int flowRate = bundle.getInt("flowRate");
            // A flowRate of 120, for example, is shown as "120KB/s".
            view.setFlowRate(flowRate + "KB/s");
        }

        if (TextUtils.equals("com.auvilink.short.success", event.getName())) {
            r.a(R.string.snapshot_success);
        }

        if (TextUtils.equals("com.auvilink.recording.success", event.getName())) {
            // The empty default keeps "null" out of the message when the path is absent.
            String RECODEPath = bundle.getString("RECODE_MP4_PATH", "");
            r.b(context.getString(R.string.video_record_save_ok) + ":" + RECODEPath);
        }
    }

    @Override
    public void saveAlarmStatusToDB(DeviceStatus alarmStatus) {
        n.a((q_2<DeviceStatus>) emitter -> {
            DatabaseHelper dbHelper = new DatabaseHelperImpl();
            try {
                alarmStatus.setUid(view.getDeviceInfoBean().getUid());
                dbHelper.getDaoSession().getAlarmStatusBeanDao().insertOrReplace(alarmStatus);
            } finally {
                dbHelper.close();
                emitter.onComplete();
            }
        })
                .b(f.a.r0.b_2.b())
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new p<DeviceStatus>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "保存报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void searchReplayData(final String uid, final int year, final int month, final int day) {
        if (disposable != null && !disposable.isDisposed())
            return;
        u.range(0, 3)
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .observeOn(f.a.j0.b.a_2.a())
                .subscribe(new b0<Integer>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                        // Kept so the guard above can see that a run is in progress.
                        MonitorPresenter.this.disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        DeviceConnection.searchReplay(uid, year, month, day);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Disposing on completion lets the next call pass the guard.
                        disposable.dispose();
                    }
                });
    }

    @Override
    public void setAlarmStatus(String uid, int status) {
        // The command number 2 appears both in the JSON and in publishCommand. The reply callback
        // is registered and removed under that number.
        JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("Cmd", 2);

            sendJson.put("Topic", "app/" + uid);
            sendJson.put("Status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        publishCommand(2, uid, sendJson.toString());
    }

    @Override
    public void setDeviceDpiFromMQTT(final String uid, int resolution) {
        final FeederSetQuestBean feederSetQuestBean = new FeederSetQuestBean();
        feederSetQuestBean.setTopic("app/" + uid);
        feederSetQuestBean.setResolution(resolution);
        feederSetQuestBean.setCmd(95);

        d0.a((g0<String>) emitter -> {
            String s = AppInjector.component.gson().toJson(feederSetQuestBean);
            MqttManager.getInstance().publishToDevice(feederSetQuestBean.getCmd(), uid, s, new DpiSetCallback(this, emitter));
        })
                .b(f.a.r0.b_2.b())
                .d(response -> AppInjector.component.gson().fromJson(response, FeederSetBean.class))
                .a(f.a.j0.b.a_2.a())
                .a(() -> MqttManager.getInstance().removePublicCallback(uid, feederSetQuestBean.getCmd()))
                .a(new f0<FeederSetBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "设置视频dpi");
                        // Silent errors are logged above but never shown.
                        if (e instanceof SilentMqttException)
                            return;
                        view.showError(ErrorParser.parse(e));
                    }
                });
    }

    @Override
    public void start() {
        MqttManager.getInstance().addDeviceCallback(view.getDeviceInfoBean().getUid(),
                0, mqttCallback);
    }

    private void onAlarmStatusReceived(String response) {
        d0.a(response)
                .b(f.a.r0.b_2.b())
                .d(s -> AppInjector.component.gson().fromJson(s, DeviceStatus.class))
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(f.a.j0.b.a_2.a())
                .a(new f0<DeviceStatus>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus alarmStatusBean) {
                        // Only status 1 or 2 is saved and shown. Any other value is ignored.
                        if (alarmStatusBean.getStatus() == 2 || alarmStatusBean.getStatus() == 1) {
                            saveAlarmStatusToDB(alarmStatusBean);
                            view.showAlarmStatus(alarmStatusBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "获取报警器状态");
                    }
                });
    }

    private void publishCommand(final int cmd, final String uid, final String requestJson) {
        // Shared path for commands that show a progress dialog. It publishes cmd with a fresh
        // CommandResultCallback and parses the reply as DeviceStatus.
        d0.a((g0<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(cmd, uid, requestJson, new CommandResultCallback(this, emitter));
        })
                .b(f.a.r0.b_2.b())
                .a(10, TimeUnit.SECONDS)
                .d(s -> AppInjector.component.gson().fromJson(s, DeviceStatus.class))
                .a(f.a.j0.b.a_2.a())
                .a(() -> {
                    view.dismissProgressDialog();
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                })
                .a(new f0<DeviceStatus>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                        // Hands the dialog the subscription's dispose, so closing the dialog can
                        // abandon the wait.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(DeviceStatus alarmStatusBean) {
                        view.showAlarmStatus(alarmStatusBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorLogger.log(e, "设置报警器状态");
                        view.showError(ErrorParser.parse(e));
                    }
                });
    }
}
