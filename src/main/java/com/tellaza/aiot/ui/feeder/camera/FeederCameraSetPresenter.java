/*
 * Drives the feeder camera settings screen. Each public method starts one RxJava chain whose
 * result reaches the contract view on the Android main thread. Account changes (rename, delete,
 * device type) go through a DeviceRepository. Device settings are sent and read as JSON over MQTT
 * on the topic "app/" plus the device id. The last known settings are cached in a local database
 * as a JSON string. Most device write commands share publishCommand, which shows a progress
 * dialog, parses the device reply into a FeederSetBean and removes the pending MQTT callback for
 * that device and command code when the chain ends.
 */
package com.tellaza.aiot.ui.feeder.camera;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.data.dbentity.NoteRecord;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.FeederSetQuestBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no settings state of its own; its only fields are the view, the repository and the
 * lifecycle provider, and every result is pushed straight to the view.
 */
public class FeederCameraSetPresenter implements FeederCameraSetContract.Presenter {

    /**
     * Results and errors reach it after observeOn(mainThread); progress dialogs are opened from
     * onSubscribe on the subscribing thread.
     */
    private FeederCameraSetContract.View view;
    /**
     * Created per presenter; serves the rename, delete and device-type requests.
     */
    private DeviceRepository repository;
    /**
     * Supplies bindUntilEvent(ON_DESTROY), so chains composed with it are disposed once the view's
     * lifecycle is destroyed and their callbacks no longer reach the view.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    FeederCameraSetPresenter(Context context, FeederCameraSetContract.View view,
                             LifecycleProvider<Lifecycle.Event> provider) {
        this.view = view;
        this.lifecycleProvider = provider;
        repository = new DeviceRepository();
        // Registering here means the view holds its presenter as soon as construction ends; the
        // context argument is not stored.
        view.setPresenter(this);
    }


    @Override
    public void changeDeviceInfo(final DeviceInfoBean deviceInfoBean) {
        // The progress dialog opens in onSubscribe with the disposable's dispose as its cancel
        // action, so cancelling the dialog drops the request; doFinally dismisses it on success,
        // error or disposal.
        repository.changeDeviceInfo(deviceInfoBean)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.showSuccess(baseResponse.getMessage());
                        // The view gets the bean that was sent, not data from the response, so it
                        // shows the requested values once the server accepts them.
                        view.setDeviceInfo(deviceInfoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设备信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }
                });
    }

    @Override
    public void deleteDevice(final String deviceId) {
        repository.deleteDevice(deviceId)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.deleteDeviceSuccess();
                        // Bus listeners are told to refresh the device list before the MQTT
                        // cleanup below runs.
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
                        // MQTT unsubscribe and connection close run only after the server
                        // confirmed the deletion; any failure here is swallowed so it cannot turn
                        // a completed deletion into an error on screen.
                        try {
                            //取消订阅
                            MqttManager.getInstance().unsubscribe("app/" + deviceId);
                            DeviceUtils.closeConnection(deviceId);
                        } catch (Exception e) {
                            // ignored
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "删除设备");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        // After the message, the view is told deletion failed; on this path the
                        // MQTT subscription and connection are left as they were.
                        view.deleteDeviceError();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }
                });
    }

    @Override
    public void factoryReset(String deviceId) {
        // The request carries only a command code and the device's reply topic; the same code goes
        // to publishCommand, which keys the callback it later removes by that code and the device
        // id.
        MqttRequestBean mqttRequestBean = new MqttRequestBean(100, "app/" + deviceId);
        String jsonStr = AppInjector.component.gson().toJson(mqttRequestBean);
        publishCommand(100, deviceId, jsonStr);
    }

    @Override
    public void formatSDCard(String deviceId) {
        // Same pattern as factoryReset with a different command code; the device's reply is shown
        // as settings.
        MqttRequestBean mqttRequestBean = new MqttRequestBean(97, "app/" + deviceId);
        String jsonStr = AppInjector.component.gson().toJson(mqttRequestBean);
        publishCommand(97, deviceId, jsonStr);
    }

    @Override
    public void getDBDeviceSetBean(final String deviceId) {
        // Reads the cached settings row for this device on an io thread. No row completes the
        // Maybe empty, which skips the JSON map and leaves the view untouched because onComplete
        // does nothing.
        Maybe
                .create((MaybeOnSubscribe<? extends NoteRecord>) emitter -> {
                    DatabaseHelper dao = new AppDatabaseHelper();
                    try {
                        NoteRecord note = dao.getDaoSession().getDeviceSetBeanDao().queryBuilder()
                                .where(DeviceSetBeanDao.Properties.Uid.eq(deviceId)).limit(1).unique();
                        if (note == null) {
                            emitter.onComplete();
                        } else {
                            emitter.onSuccess(note);
                        }
                    } catch (Exception ex) {
                        emitter.onError(ex);
                    } finally {
                        // Closed in finally so the helper is released whether the query emitted a
                        // row, nothing or an error.
                        dao.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map((Function<NoteRecord, FeederSetBean>) noteRecord ->
                        AppInjector.component.gson().fromJson(noteRecord.getContent(), FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new MaybeObserver<FeederSetBean>() {
                    @Override
                    public void onSuccess(FeederSetBean deviceSetBean) {
                        view.showSettingsInfo(deviceSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the screen keeps whatever it already showed.
                        Logger.logError(e, "获取设备设置信息DataBase");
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
    public void getDeviceType() {
        // Device-type info is requested with the fixed argument 5. Success leads straight to
        // network configuration, failure is only logged, and no dialog is shown or dismissed.
        repository.getDeviceTypeInfo(5)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceTypeBean>() {
                    @Override
                    public void onSuccess(DeviceTypeBean deviceTypeBean) {
                        view.goToNetConfig(deviceTypeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public void getFeederSettingsInfo(final String deviceId) {
        // Unlike publishCommand, this uses an Observable bound to the lifecycle and shows no
        // progress dialog. The MQTT callback emits one reply and then completes, so onNext runs at
        // most once.
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(81, "app/" + deviceId);
        final String jsonStr = AppInjector.component.gson().toJson(mqttRequestBean);
        Observable.<String>
                create(emitter -> MqttManager.getInstance().publishToDevice(mqttRequestBean.getCmd(),
                        deviceId, jsonStr, new ObservableMqttCallback(FeederCameraSetPresenter.this, emitter)))
                .map(jsonStr1 -> (FeederSetBean) AppInjector.component.gson().fromJson(jsonStr1, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(deviceId, 81))
                .subscribe(new Observer<FeederSetBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeederSetBean value) {
                        view.showSettingsInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException errors end silently, neither shown nor logged; any other
                        // error is shown to the user and then logged.
                        if (e instanceof AppException) {
                            return;
                        }
                        //show other message
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设置信息");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void saveDeviceSetBeanToDB(String deviceId, FeederSetBean deviceSetBean) {
        // Serialises the bean and stores it with the device id as title and the JSON as content.
        // insertOrReplaceInTx replaces a row with the same key in one transaction. The lambda has
        // no catch, so Single.create routes a thrown exception to onError, where it is logged.
        Single
                .create((SingleOnSubscribe<NoteRecord>) emitter -> {
                    DatabaseHelper databaseDao = new AppDatabaseHelper();
                    try {
                        String content = AppInjector.component.gson().toJson(deviceSetBean);
                        NoteRecord noteRecord = new NoteRecord();
                        noteRecord.setTitle(deviceId);
                        noteRecord.setContent(content);
                        databaseDao.getDaoSession().getDeviceSetBeanDao()
                                .insertOrReplaceInTx(noteRecord);
                        emitter.onSuccess(noteRecord);
                    } finally {
                        // Released in finally whether the insert succeeded or threw.
                        databaseDao.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new SingleObserver<NoteRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Nothing to update on success; the write only refreshes the cache read by
                    // getDBDeviceSetBean.
                    @Override
                    public void onSuccess(NoteRecord noteRecord) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "保存设备设置信息");
                    }
                });

    }

    @Override
    public void setDeviceDpi(String deviceId, int resolutionType) {
        // Only the topic, resolution and command code are set on a fresh request; publishCommand
        // shows the device's reply.
        FeederSetQuestBean request = new FeederSetQuestBean();
        request.setTopic("app/" + deviceId);
        request.setResolution(resolutionType);
        request.setCmd(95);
        String jsonStr = AppInjector.component.gson().toJson(request);
        publishCommand(request.getCmd(), deviceId, jsonStr);
    }

    @Override
    public void setRecordMode(String deviceId, int mode) {
        // Mirrors setDeviceDpi but sets the record mode with command code 96.
        FeederSetQuestBean request = new FeederSetQuestBean();
        request.setTopic("app/" + deviceId);
        request.setRecordMode(mode);
        request.setCmd(96);
        String jsonStr = AppInjector.component.gson().toJson(request);
        publishCommand(request.getCmd(), deviceId, jsonStr);
    }

    @Override
    public void syncFeederTime(String deviceId, long timeStamp, int timeZone) {
        // Built by hand with org.json; for device "abc" the body holds Cmd 94, Topic "app/abc",
        // and the caller's TimeStamp and TimeZone unchanged.
        JSONObject request = new JSONObject();
        try {
            request.put("Cmd", 94);
            request.put("Topic", "app/" + deviceId);
            request.put("TimeStamp", timeStamp);
            request.put("TimeZone", timeZone);
        } catch (JSONException e) {
            // A JSONException is only printed; the command is still published with whatever keys
            // were put before the failure.
            e.printStackTrace();
        }
        publishCommand(94, deviceId, request.toString());
    }

    @Override
    public void updateFeederSetUp(String deviceId, int cmd, FeederSetBean request) {
        // The caller's bean is changed in place: its cmd and topic are overwritten before it is
        // serialised and sent.
        request.setCmd(cmd);
        request.setTopic("app/" + deviceId);
        String jsonStr = AppInjector.component.gson().toJson(request);
        publishCommand(cmd, deviceId, jsonStr);
    }

    @Override
    public void start() {

    }

    /**
     * Shared path for write commands. It publishes the JSON on an io thread, wraps the MQTT reply
     * in a Single, parses it as FeederSetBean and shows it. onSubscribe opens the progress dialog
     * with dispose as its cancel action. doFinally removes the callback for this device and
     * command code and dismisses the dialog on success, error or cancellation.
     */
    private void publishCommand(int cmd, String deviceId, String keySettingsStr) {
        Single
                .create((SingleOnSubscribe<String>) callback -> MqttManager.getInstance().publishToDevice(cmd,
                        deviceId, keySettingsStr, new SingleMqttCallback(FeederCameraSetPresenter.this, callback)))
                .subscribeOn(Schedulers.io())
                .map(jsonStr -> AppInjector.component.gson().fromJson(jsonStr, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() ->{
                    MqttManager.getInstance().removePublicCallback(deviceId, cmd);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {

                    @Override
                    public void onSuccess(FeederSetBean value) {
                        // The reply is treated as the device's current settings and replaces what
                        // the view shows.
                        view.showSettingsInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设置信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                });
    }

}
