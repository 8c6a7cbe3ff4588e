/*
 * Turns monitor-screen actions into MQTT requests to one device and turns the device's JSON
 * replies, parsed with the injected Gson, into view calls. Most requests run as RxJava chains that
 * deliver on the main thread and are cut off at ON_DESTROY, and one-shot requests drop their
 * per-command reply callback in doFinally. start registers a standing callback under command 0
 * that feeds onAlarmStatusReceived, and destroy removes the callbacks for commands 0 and 1. Local
 * cache reads and writes open a new database helper per call and close it in finally.
 * onEventMainThread maps broadcast event names to view updates and toasts.
 */
package com.tellaza.aiot.ui.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.ToastUtils;
import com.example.jjhome.network.DeviceUtils;
import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.v.FileItemListStore;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.greendao.gen.AlarmStatusBeanDao;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.data.mqtt.FeederSetQuestBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.mqtt.MqttResponseBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.data.dbentity.NoteRecord;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.exception.DeviceNotFoundException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.IMqttCallback;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.Logger;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the monitor screen. It relays MQTT replies and RecordEvent broadcasts to the view,
 * and caches alarm status and device settings in the local database.
 */
public class MonitorPresenter implements JJHomeMonitorContract.Presenter {

    /**
     * Tag for the Log.e lines in onEventMainThread.
     */
    private final String logTag = MonitorPresenter.class.getSimpleName();
    /**
     * One callback instance serves both the standing registration made by start under command 0
     * and each getAlarmStatus request (command 1), so both paths end in onAlarmStatusReceived.
     * Errors are always logged, but shown to the user only when they are neither an AppException
     * nor a DeviceNotFoundException.
     */
    private final IMqttCallback mqttCallback = new IMqttCallback() {
        @Override
        public void onSuccess(String response) {
            onAlarmStatusReceived(response);
        }

        @Override
        public void onError(Throwable e) {
            Logger.logError(e, "获取报警器状态");
            // The two nested checks act as one condition: any other Throwable reaches showError,
            // while an AppException or DeviceNotFoundException is logged only.
            if (!(e instanceof AppException))
                if (!(e instanceof DeviceNotFoundException))
                    view.showError(ErrorMessageResolver.toUserMessage(e));
        }
    };
    private Context context;
    /**
     * The view also supplies the device uid, through getDeviceInfoBean, for start, destroy and
     * saveAlarmStatusToDB, so it must hold device info whenever these run.
     */
    private JJHomeMonitorContract.View view;
    /**
     * Subscription of the current searchReplayData run; while it is set and not disposed, new
     * search calls return at once.
     */
    private Disposable disposable;
    /**
     * Each chain that composes bindUntilEvent(ON_DESTROY) with this provider is disposed when the
     * screen reaches ON_DESTROY.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    MonitorPresenter(Context context, JJHomeMonitorContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        // Registering with the view here lets the view call back into this presenter as soon as it
        // is built.
        this.view.setPresenter(this);
    }

    @Override
    public void destroy() {
        // Removes the callbacks for commands 1 (used by getAlarmStatus) and 0 (registered by
        // start) for this device; per-request callbacks for 81, 83, 95 and the publishCommand
        // command are removed by their own chains.
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 1);
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 0);
    }

    /**
     * Sends an extra-meal order as command 83 and reports the reply's status code to the user.
     * Serialising and publishing run on an io thread, and the reply is parsed into
     * MqttResponseBean before observeOn hands it to the main thread. The command 83 callback is
     * removed in the observer and again in doFinally, which runs after either terminal event or on
     * dispose.
     */
    @Override
    public void extraMeal(final String feederUid, AddFeederBean addFeederBean) {
        Single.create((SingleOnSubscribe<String>) emitter -> {
            String s = AppInjector.component.gson().toJson(addFeederBean);
            MqttManager.getInstance().publishToDevice(83, feederUid, s, new ExtraMealCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(response -> AppInjector.component.gson().fromJson(response, MqttResponseBean.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(feederUid, 83))
                .subscribe(new SingleObserver<MqttResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(MqttResponseBean mqttResponseBean) {
                        int status = mqttResponseBean.getStatus();
                        // Status 0 shows the success text and 1 to 3 show their own error texts,
                        // all through showError; any other value, for example 4, shows nothing,
                        // though the callback is still removed below.
                        switch (status) {
                            case 1:
                                view.showError(context.getString(R.string.extra_meal_error_1));
                                break;
                            case 2:
                                view.showError(context.getString(R.string.extra_meal_error_2));
                                break;
                            case 3:
                                view.showError(context.getString(R.string.extra_meal_error_3));
                                break;
                            case 0:
                                view.showError(context.getString(R.string.extra_meal_success));
                                break;
                        }
                        MqttManager.getInstance().removePublicCallback(feederUid, 83);
                    }

                    @Override
                    public void onError(Throwable e) {
                        MqttManager.getInstance().removePublicCallback(feederUid, 83);
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "加餐");
                    }
                });

    }

    /**
     * Requests the current alarm status with command 1 and topic "app/<uid>". There is no Rx chain
     * here: the reply comes through the shared mqttCallback, so it is parsed, filtered and saved
     * by onAlarmStatusReceived, and the command 1 callback stays until destroy removes it.
     */
    @Override
    public void getAlarmStatus(String uid) {
        MqttRequestBean mqttRequestBean = new MqttRequestBean(1, "app/" + uid);
        String s = AppInjector.component.gson().toJson(mqttRequestBean);

        MqttManager.getInstance().publishToDevice(1,
                uid, s, mqttCallback);
    }

    /**
     * Shows the cached alarm status for uid, if any. The first row in AlarmStatusBeanDao whose Uid
     * equals uid is read on an io thread; no row completes with nothing shown, and a query
     * exception thrown inside create reaches onError, where it is only logged.
     */
    @Override
    public void getAlarmStatusFormDB(String uid) {
        Maybe.create((MaybeOnSubscribe<DeviceStatus>) emitter -> {
            // A fresh helper per call; the finally block closes it whether the query returns or
            // throws.
            DatabaseHelper dbHelper = new AppDatabaseHelper();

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
                dbHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus value) {
                        view.showAlarmStatus(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the cached resolution for uid and then asks the device for its live settings:
     * doFinally calls getFeederSettingsInfo after success, an empty result or an error, so the
     * cached value appears first and the device reply may replace it. The stored NoteRecord
     * content is JSON parsed into FeederSetBean, and an empty Maybe skips that map.
     */
    @Override
    public void getDBDeviceSetBean(String uid) {
        Maybe.create((MaybeOnSubscribe<NoteRecord>) emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();

            try {
                NoteRecord unique = dbHelper.getDaoSession()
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
                // Query failures go to onError, where they are only logged; the finally block
                // still closes the helper.
                emitter.onError(e);
            } finally {
                dbHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .map((Function<NoteRecord, FeederSetBean>) setting -> AppInjector.component.gson().fromJson(setting.getContent(), FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> getFeederSettingsInfo(uid))
                .subscribe(new MaybeObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备设置信息fromDataBase");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Asks the device for its feeder settings with command 81 and shows the reported resolution.
     * With no subscribeOn, serialising and publishing happen on the caller's thread, and the reply
     * is parsed before observeOn moves it to the main thread. FeederSettingsCallback emits one
     * reply and completes, and doFinally then removes the command 81 callback.
     */
    @Override
    public void getFeederSettingsInfo(final String uid) {
        MqttRequestBean mqttRequestBean = new MqttRequestBean(81, "app/" + uid);
        final String s = AppInjector.component.gson().toJson(mqttRequestBean);

        Observable.<String>create(
                emitter -> MqttManager.getInstance().publishToDevice(mqttRequestBean.getCmd()
                        , uid, s, new FeederSettingsCallback(this, emitter))
        )
                .map(s1 -> AppInjector.component.gson().fromJson(s1, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, 81))
                .subscribe(new Observer<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException is dropped here without logging or display.
                        if (e instanceof AppException)
                            return;
                        // Every other error is turned into a user message; nothing is logged on
                        // this path.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Dispatches device broadcasts by event name. Each name check is a separate if with a distinct
     * name, so at most one branch runs for a given event, and unknown names do nothing beyond the
     * log line.
     */
    @SuppressLint("SetTextI18n")
    public void onEventMainThread(RecordEvent event) {
        if (event == null) {
            return;
        }
        final Bundle bundle = event.getBundle();
        Log.e(logTag, "视频" + event.getName() + "\t" + bundle);

        if (TextUtils.equals("com.auvilink.updateState", event.getName())) {
            String uid = bundle.getString("clientStrId");
            // Both flags are read with default 0, so a bundle missing either key takes neither
            // branch. clientState 1 with clientLoginState 1 starts live play and queries today's
            // recordings; clientState 1 with clientLoginState 2 closes the connection and shows
            // the pwd_error2 toast.
            if (bundle.getInt("clientState", 0) == 1 && bundle.getInt("clientLoginState", 0) == 1) {
                view.startPlayLive();
                CalendarDay calendarDay = CalendarDay.from(new Date());
                // Today's date comes from CalendarDay.from(new Date()), and its month is passed
                // with one added, while searchReplayData passes its month argument through
                // unchanged.
                DeviceUtils.queryRecordList(uid, calendarDay.getYear(), calendarDay.getMonth() + 1, calendarDay.getDay());
            } else if (bundle.getInt("clientState", 0) == 1 && bundle.getInt("clientLoginState", 0) == 2) {
                DeviceUtils.closeConnection(uid);
                ToastUtils.showShort(R.string.pwd_error2);
            }
        }
        if (TextUtils.equals("com.auvilink.online.nums", event.getName())) {
            // Missing counts default to 0, so the view then gets 0 of 0.
            int onlineNum = bundle.getInt("onlineNums", 0);
            int maxNum = bundle.getInt("maxNums", 0);
            view.showOnlineNumbers(onlineNum, maxNum);
        }

        if (event.getName().equals("com.auvilink.getreplay.success")) {
            // The replay list is read only to log its size before the time ruler is refreshed.
            List result = FileItemListStore.getInstance().getFileItemList().items;
            Log.e(logTag, "视频" + result.size());
            // 加入时间轴
            view.updateTimeRuler();
        }
        if (event.getName().equals("com.auvilink.none_sdcard")) {
            ToastUtils.showShort(context.getString(R.string.tfcard_none));
        }

        if (event.getName().equals("com.auvilink.replay.seek")) {
            // Missing highTime or lowTime read as 0 and are still converted and passed to the
            // view.
            int hightime = bundle.getInt("highTime");
            int lowtime = bundle.getInt("lowTime");

            // hlToTime fills the seven-slot buffer from the high and low values. The view
            // receives the array as filled.
            int[] replayTimeBuff = new int[7];
            DeviceUtils.hlToTime(hightime, lowtime, replayTimeBuff);
            view.setHistoryProgress(replayTimeBuff);
        }

        if (TextUtils.equals("com.auvilink.flow.rate", event.getName())) {
            int flowRate = bundle.getInt("flowRate");
            // The rate is shown as a plain string, for example 120 becomes "120KB/s".
            view.setFlowRate(flowRate + "KB/s");
        }

        if (TextUtils.equals("com.auvilink.short.success", event.getName())) {
            ToastUtils.showShort(R.string.snapshot_success);
        }

        if (TextUtils.equals("com.auvilink.recording.success", event.getName())) {
            // A missing path defaults to "", so the toast then ends with the colon.
            String RECODEPath = bundle.getString("RECODE_MP4_PATH", "");
            ToastUtils.showShort(context.getString(R.string.video_record_save_ok) + ":" + RECODEPath);
        }
    }

    /**
     * Saves an alarm status for the current device: the view's device uid is written into the
     * label, and insertOrReplace then overwrites any row with the same key. The Maybe only
     * completes, so onSuccess is never called; an exception from the write escapes the lambda
     * after finally closes the helper and is logged by onError.
     */
    @Override
    public void saveAlarmStatusToDB(DeviceStatus alarmStatus) {
        Maybe.create((MaybeOnSubscribe<DeviceStatus>) emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();
            try {
                alarmStatus.setLabel(view.getDeviceInfoBean().getUid());
                dbHelper.getDaoSession().getAlarmStatusBeanDao().insertOrReplace(alarmStatus);
            } finally {
                dbHelper.close();
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "保存报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs queryRecordList three times for the given date, about 500 ms after the call. range
     * emits 0, 1 and 2 at once and delay shifts each by 500 ms, so the three queries arrive close
     * together rather than 500 ms apart. A call made while a run is pending is ignored.
     */
    @Override
    public void searchReplayData(final String uid, final int year, final int month, final int day) {
        if (disposable != null && !disposable.isDisposed())
            return;
        Observable.range(0, 3)
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Saving the subscription here is what lets the guard at the top of the
                        // method see a run in progress.
                        MonitorPresenter.this.disposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        DeviceUtils.queryRecordList(uid, year, month, day);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Disposing on completion marks the run finished, so the next search call
                        // is accepted.
                        disposable.dispose();
                    }
                });
    }

    /**
     * Sets the alarm state with command 2: the JSON holds Cmd 2, Topic "app/<uid>" and the Status
     * value, and publishCommand shows progress, waits up to 10 seconds and shows the returned
     * status.
     */
    @Override
    public void setAlarmStatus(String uid, int status) {
        JSONObject sendJson = new JSONObject();
        try {
            sendJson.put("Cmd", 2);

            sendJson.put("Topic", "app/" + uid);
            sendJson.put("Status", status);
        } catch (JSONException e) {
            // A JSONException is only printed; the object built so far is still sent below.
            e.printStackTrace();
        }
        publishCommand(2, uid, sendJson.toString());
    }

    /**
     * Asks the device to change its video resolution with command 95. The reply is parsed into
     * FeederSetBean and its resolution shown, so the view displays the value the device reports
     * rather than the one requested. The command 95 callback is removed in doFinally, and
     * AppException errors are logged but not shown.
     */
    @Override
    public void setDeviceDpiFromMQTT(final String uid, int resolution) {
        final FeederSetQuestBean feederSetQuestBean = new FeederSetQuestBean();
        feederSetQuestBean.setTopic("app/" + uid);
        feederSetQuestBean.setResolution(resolution);
        feederSetQuestBean.setCmd(95);

        Single.create((SingleOnSubscribe<String>) emitter -> {
            String s = AppInjector.component.gson().toJson(feederSetQuestBean);
            MqttManager.getInstance().publishToDevice(feederSetQuestBean.getCmd(), uid, s, new DpiSetCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(response -> AppInjector.component.gson().fromJson(response, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, feederSetQuestBean.getCmd()))
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceDPI(feederSetBean.getResolution());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置视频dpi");
                        if (e instanceof AppException)
                            return;
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Registers the shared mqttCallback under command 0 for the view's device uid, so messages for
     * that command reach onAlarmStatusReceived until destroy removes it.
     */
    @Override
    public void start() {
        MqttManager.getInstance().addDeviceCallback(view.getDeviceInfoBean().getUid(),
                0, mqttCallback);
    }

    /**
     * Parses an alarm status reply on an io thread and keeps only status 1 or 2, which are saved
     * through saveAlarmStatusToDB and shown. Any other value, for example 0, is dropped without
     * saving or display, and parse failures are only logged.
     */
    private void onAlarmStatusReceived(String response) {
        Single.just(response)
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, DeviceStatus.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus alarmStatusBean) {
                        if (alarmStatusBean.getStatus() == 2 || alarmStatusBean.getStatus() == 1) {
                            saveAlarmStatusToDB(alarmStatusBean);
                            view.showAlarmStatus(alarmStatusBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警器状态");
                    }
                });
    }

    /**
     * Publishes a command and waits for one reply. timeout makes the Single fail with a
     * TimeoutException if no reply comes within 10 seconds of subscription, and that failure is
     * shown like any other error. doFinally dismisses the progress dialog and removes the
     * command's callback after success, error, timeout or cancellation.
     */
    private void publishCommand(final int cmd, final String uid, final String requestJson) {
        Single.create((SingleOnSubscribe<String>) emitter -> {
            MqttManager.getInstance().publishToDevice(cmd, uid, requestJson, new CommandResultCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .map(s -> AppInjector.component.gson().fromJson(s, DeviceStatus.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    view.dismissProgressDialog();
                    MqttManager.getInstance().removePublicCallback(uid, cmd);
                })
                .subscribe(new SingleObserver<DeviceStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The progress dialog gets a cancel action that disposes this
                        // subscription, which in turn runs doFinally.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(DeviceStatus alarmStatusBean) {
                        view.showAlarmStatus(alarmStatusBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置报警器状态");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
