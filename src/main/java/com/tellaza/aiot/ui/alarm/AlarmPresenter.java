/*
 * Drives the alarm screen by reading and writing a device's status over MQTT and caching it in a
 * local database. A shared callback receives status replies, including the one that start
 * registers under key 0 for the device uid. handleStatusResponse parses these replies, saves those
 * with command 1 or 2, and passes them to the view. Set-state commands go through publishCommand
 * with a one-shot callback that is removed when the request ends. Database work and JSON parsing
 * run on the io scheduler, and their results reach the view on the main thread.
 */
package com.tellaza.aiot.ui.alarm;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;
import com.tellaza.aiot.data.greendao.gen.AlarmStatusBeanDao;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.IMqttCallback;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警器Presenter
 */
public class AlarmPresenter implements AlarmContract.Presenter {
    /**
     * Serves both as the per-request callback of getAlarmStatus (command 1) and as the device
     * callback that start registers under key 0; destroy removes both keys.
     */
    private final IMqttCallback callback = new IMqttCallback() {
        @Override
        public void onSuccess(String json) {
            handleStatusResponse(json);
        }

        @Override
        public void onError(Throwable e) {
            Logger.logError(e, "获取报警器状态");
            view.finishRefresh();
            // AppException errors still stop the refresh animation and are logged, but show no
            // message; other errors are turned into user-facing text.
            if (e instanceof AppException)
                return;
            view.showError(ErrorMessageResolver.toUserMessage(e));
        }
    };
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    private AlarmContract.View view;

    /**
     * Registering with the view inside the constructor means the activity never stores the
     * instance itself; context is not kept.
     */
    AlarmPresenter(Context context, AlarmContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void destroy() {
        // Removes the callbacks for keys 1 and 0, the keys used by getAlarmStatus's publish and by
        // start; both read the uid through the view, so the view must still hold device data.
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 1);
        MqttManager.getInstance().removePublicCallback(view.getDeviceInfoBean().getUid(), 0);
    }

    @Override
    public void getAlarmStatus(String deviceUid) {
        // For uid "abc" this publishes the Gson-serialised request carrying command 1 and topic
        // "app/abc"; the reply reaches callback.
        MqttRequestBean info = new MqttRequestBean(1, "app/" + deviceUid);

        Gson gson = AppInjector.component.gson();
        String json = gson.toJson(info);
        MqttManager.getInstance().publishToDevice(1, deviceUid, json, callback);
    }

    @Override
    public void getAlarmStatusFormDB(String deviceUid) {
        // A Maybe, since a device may have no cached row: with none it completes without calling
        // the view, and the screen keeps its current values until the MQTT reply.
        Maybe.create((MaybeOnSubscribe<DeviceStatus>) emitter -> {
            DatabaseHelper databaseHelper = new AppDatabaseHelper();
            try {
                DeviceStatus status = databaseHelper.getDaoSession().getAlarmStatusBeanDao().queryBuilder()
                        .where(AlarmStatusBeanDao.Properties.Uid.eq(deviceUid))
                        .limit(1).unique();
                if (status == null)
                    emitter.onComplete();
                else
                    emitter.onSuccess(status);
            } finally {
                // The helper is opened per call and closed in finally, so a failed query still
                // releases it.
                databaseHelper.close();
            }
        }).subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceStatus>() {
                    @Override
                    public void onSuccess(DeviceStatus status) {
                        view.showAlarmStatus(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void saveAlarmStatusToDB(DeviceStatus status) {
        Maybe.create((MaybeOnSubscribe<DeviceStatus>) emitter -> {
            DatabaseHelper database = new AppDatabaseHelper();
            try {
                // Labels the status with the current device's uid before insertOrReplace, tying
                // the stored row to this device.
                status.setLabel(view.getDeviceInfoBean().getUid());
                database.getDaoSession().getAlarmStatusBeanDao().insertOrReplace(status);
            } finally {
                database.close();
            }
            // Only completion is emitted, so the observer has nothing to do but log a failed
            // write.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<DeviceStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "保存报警器状态");
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(DeviceStatus deviceStatus) {
                    }
                });
    }

    @Override
    public void setAlarmStatus(String deviceUid, int cmd) {
        JSONObject data = new JSONObject();
        try {
            // For arm on uid "abc" this gives fields Cmd 2, Topic "app/abc" and Status 1; Cmd is
            // always 2 here, and the button's code travels in Status.
            data.put("Cmd", 2);
            data.put("Topic", "app/" + deviceUid);
            data.put("Status", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = data.toString();

        // The 2 passed here is also the callback key that publishCommand removes when the request
        // ends.
        publishCommand(2, deviceUid, params);
    }

    @Override
    public void start() {
        // Reads the uid through getDeviceInfoBean, so it needs the view's device data;
        // AlarmActivity calls it right after construction.
        MqttManager.getInstance().addDeviceCallback(view.getDeviceInfoBean().getUid(), 0, callback);
    }

    private void publishCommand(int cmd, String deviceUid, String params) {
        Single.create((SingleOnSubscribe<String>) emitter -> {
            // MqttResultCallback turns the MQTT success or error into the Single's result, so the
            // reply text flows into the map below and is parsed as a DeviceStatus.
            MqttResultCallback mqttResultCallback = new MqttResultCallback(this, emitter);
            MqttManager.getInstance().publishToDevice(cmd, deviceUid, params, mqttResultCallback);
        }).subscribeOn(Schedulers.io())
                .map(json -> AppInjector.component.gson().fromJson(json, DeviceStatus.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs on success, error or dispose, so the command callback is
                    // removed and the progress dialog closed in every case.
                    MqttManager.getInstance().removePublicCallback(deviceUid, cmd);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<DeviceStatus>() {
                    @Override
                    public void onSuccess(DeviceStatus status) {
                        view.showAlarmStatus(status);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置报警器状态");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog is shown at subscription, before the publish runs; cancelling
                        // it disposes the request, which also triggers the doFinally cleanup.
                        view.showProgressDialog(d::dispose);
                    }
                });
    }

    private void handleStatusResponse(String json) {
        Single.just(json)
                .subscribeOn(Schedulers.io())
                .map(text -> AppInjector.component.gson().fromJson(text, DeviceStatus.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceStatus>() {
                    @Override
                    public void onSuccess(DeviceStatus status) {
                        // Only replies with command 1 or 2, the codes that getAlarmStatus and
                        // setAlarmStatus send, are cached and shown; any other reply is ignored.
                        if (status.getCommand() == 2
                                || status.getCommand() == 1) {
                            // The save runs in the background, so the display does not wait for
                            // the database write.
                            saveAlarmStatusToDB(status);
                            view.showAlarmStatus(status);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取报警器状态");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

}
