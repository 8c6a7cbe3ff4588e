/*
 * Drives the camera settings screen: each public method starts one RxJava chain that calls
 * DeviceRepository, reads or writes the local settings table, or publishes a command over MQTT to
 * the topic "app/<uid>". Results come back to the CameraSettingsContract.View on the main thread.
 * Every chain is bound to the lifecycle provider and is disposed at ON_DESTROY. Most device
 * commands share sendCommand, which shows a cancellable progress dialog, parses the device's reply
 * into a CameraSetInfoBean for the view, and finally removes the MQTT callback for that uid and
 * command code. Settings can be cached with saveDeviceSetBeanToDB and read back with
 * getDBDeviceSetBean.
 */
package com.tellaza.aiot.ui.camera;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.CameraSetInfoBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.FeederSetQuestBean;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.data.dbentity.NoteRecord;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.tencent.mmkv.MMKV;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the camera settings screen.
 */
public class CameraSettingsPresenter implements CameraSettingsContract.Presenter {

    /**
     * MMKV key under which the device list is cached as a JSON array of DeviceInfoBean;
     * changeDeviceInfo rewrites that cache after a successful edit.
     */
    private static final String KEY_DEVICE_LIST = "device_list";
    /**
     * Global bus event posted with the value true after a device has been deleted successfully.
     */
    private static final String BUS_UPDATE_DEVICE_LIST = "UPDATE_DEVICE_LIST";
    /**
     * Command codes written into each MQTT payload, and passed with the uid both to
     * publishToDevice and, once the chain ends, to removePublicCallback for the same pair.
     */
    private static final int MQTT_GET_SETTINGS = 81;
    private static final int MQTT_SYNC_TIMEZONE = 94;
    private static final int MQTT_SET_DPI = 95;
    private static final int MQTT_SET_RECORD_MODE = 96;
    private static final int MQTT_FORMAT_SDCARD = 97;
    private static final int MQTT_FACTORY_RESET = 100;
    private static final int MQTT_REBOOT = 101;

    /**
     * Receives every result, error and progress dialog call; set once in the constructor.
     */
    private CameraSettingsContract.View view;
    private DeviceRepository deviceRepository;
    /**
     * Supplies bindUntilEvent, so each request chain is disposed when the screen reaches
     * ON_DESTROY.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Registers this presenter with the view straight away, so the view can call it as soon as
     * construction finishes.
     */
    CameraSettingsPresenter(Context context, CameraSettingsContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.deviceRepository = new DeviceRepository();
        this.view.setPresenter(this);
    }

    /**
     * Nothing is loaded on start; each screen action issues its own request.
     */
    @Override
    public void start() {

    }

    /**
     * change device info
     */
    @Override
    public void changeDeviceInfo(final DeviceInfoBean deviceInfoBean) {
        // Sends the edited info to the server and then, still on the io scheduler, updates the
        // locally cached device list before the result is handed to the main thread.
        deviceRepository
                .changeDeviceInfo(deviceInfoBean)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {

                    // A missing or empty cache is left alone; only an existing list is rewritten.
                    String deviceListString = MMKV.defaultMMKV().decodeString(KEY_DEVICE_LIST);
                    if (deviceListString != null && !deviceListString.isEmpty()) {
                        try {
                            List<DeviceInfoBean> deviceInfoBeanList = AppInjector.component.gson().fromJson(deviceListString, new DeviceInfoListTypeToken(this).getType());
                            // Iterates over a copy so the original list can be edited during the
                            // loop; the first entry with the same uid is replaced at its position.
                            // For example, cached [A, B, C] with edited B' becomes [A, B', C].
                            // With no match, the list is saved unchanged.
                            List<DeviceInfoBean> delTemp = new ArrayList<>(deviceInfoBeanList);
                            for (DeviceInfoBean bean : delTemp) {
                                if (TextUtils.equals(bean.getUid(), deviceInfoBean.getUid())) {
                                    int index = delTemp.indexOf(bean);
                                    deviceInfoBeanList.remove(bean);
                                    deviceInfoBeanList.add(index, deviceInfoBean);
                                    break;
                                }
                            }
                            DeviceInfoListTool.saveDeviceList(deviceInfoBeanList);
                        } catch (Exception e) {
                            // Cache failures are only logged, so the server response still reaches
                            // onSuccess.
                            Logger.logError(e, "删除本地设备失败");
                        }
                    }
                    // The server response passes through unchanged; the map exists only for the
                    // cache side effect.
                    return response;
                })
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable, "修改设备信息");
                        view.showError(ErrorMessageResolver.toUserMessage(throwable));
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Cancelling the dialog disposes the request, and doFinally closes the
                        // dialog on success, error or disposal.
                        view.showProgressDialog(disposable::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Shows the server's message and pushes the edited bean to the view
                        // without fetching it again.
                        view.showSuccess(baseResponse.getMessage());
                        view.setDeviceInfo(deviceInfoBean);
                    }
                });
    }

    /**
     * delete device
     */
    @Override
    public void deleteDevice(final String uid) {
        // There is no subscribeOn here, so the thread the delete runs on is whatever the
        // repository chain uses.
        deviceRepository
                .deleteDevice(uid)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable, "删除设备");
                        view.showError(ErrorMessageResolver.toUserMessage(throwable));
                        // Tells the view separately that the delete failed, after the error
                        // message is shown.
                        view.deleteDeviceError();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        view.showProgressDialog(disposable::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.deleteDeviceSuccess();
                        // After a successful delete, listeners are notified, then the device's
                        // MQTT topic is unsubscribed and its connection closed. Exceptions in that
                        // cleanup are swallowed, so they never turn a completed delete into an
                        // error.
                        AppInjector.component.globalBus().post(
                                BUS_UPDATE_DEVICE_LIST, true);
                        try {
                            String topic = "app/" + uid;
                            MqttManager.getInstance().unsubscribe(topic); // MQTT Unsubscribe
                            DeviceUtils.closeConnection(uid);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    @Override
    public void factoryReset(String uid) {
        // The payload carries only the command code and the device topic; the reply, the dialog
        // and the callback cleanup are handled by sendCommand.
        MqttRequestBean mqtt = new MqttRequestBean(MQTT_FACTORY_RESET, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqtt);
        sendCommand(MQTT_FACTORY_RESET, uid, json);
    }

    @Override
    public void formatSDCard(String uid) {
        // Same request shape as factoryReset, with the format code.
        MqttRequestBean mqtt = new MqttRequestBean(MQTT_FORMAT_SDCARD, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqtt);
        sendCommand(MQTT_FORMAT_SDCARD, uid, json);
    }

    @Override
    public void getDBDeviceSetBean(final String uid) {
        // Looks up the cached settings record for this uid on the io scheduler. A found record is
        // emitted, and its content JSON is parsed into CameraSetInfoBean. A missing record
        // completes without a value. The helper is closed in every case.
        Maybe
                .create((MaybeOnSubscribe<NoteRecord>) noteRecordSingleEmitter -> {
                    DatabaseHelper databaseHelper = new AppDatabaseHelper();
                    try {
                        NoteRecord noteRecord = databaseHelper.getDaoSession().getDeviceSetBeanDao()
                                .queryBuilder().
                                        where(DeviceSetBeanDao.Properties.Uid.eq(uid))
                                .limit(1).unique();
                        if (noteRecord != null) {
                            noteRecordSingleEmitter.onSuccess(noteRecord);
                        } else {
                            noteRecordSingleEmitter.onComplete();
                        }
                    } catch (Exception e) {
                        noteRecordSingleEmitter.onError(e);
                    } finally {
                        databaseHelper.close();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map((Function<NoteRecord, CameraSetInfoBean>) noteRecord -> AppInjector.component.gson().fromJson(noteRecord.getContent(), CameraSetInfoBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new MaybeObserver<CameraSetInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onSuccess(CameraSetInfoBean noteRecord) {
                        view.showSettingsInfo(noteRecord);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Read failures are only logged; the view is not told.
                        Logger.logError(throwable, "获取设备设置信息DataBase");
                    }

                    // No stored record means nothing is shown, and the view is not called.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDeviceType() {
        // Requests device type info with the argument 2 and passes the result to the view's
        // network configuration step. No progress dialog is shown, and failures are only logged.
        deviceRepository.getDeviceTypeInfo(2)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceTypeBean>() {
                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable, "获取设备类型失败");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(DeviceTypeBean deviceTypeBean) {
                        view.goToNetConfig(deviceTypeBean);
                    }
                });
    }

    @Override
    public void getSettingsInfo(final String uid) {
        // Asks the device for its current settings over MQTT; MqttPublishCallback emits the one
        // reply and completes. With no subscribeOn, the publish runs on the subscribing thread.
        // doFinally removes the callback for this uid and the get-settings code when the stream
        // ends or is disposed.
        final MqttRequestBean mqtt = new MqttRequestBean(MQTT_GET_SETTINGS, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqtt);
        Observable
                .<String>create(emitter ->
                        MqttManager.getInstance().publishToDevice(mqtt.getCmd(), uid, json, new MqttPublishCallback(this, emitter)))
                .map(s -> AppInjector.component.gson().fromJson(s, CameraSetInfoBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, MQTT_GET_SETTINGS))
                .subscribe(new Observer<CameraSetInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CameraSetInfoBean bean) {
                        view.showSettingsInfo(bean);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        // AppException failures are dropped with no message and no log; any other
                        // error is shown and logged.
                        if (exception instanceof AppException) return;
                        view.showError(ErrorMessageResolver.toUserMessage(exception));
                        Logger.logError(exception, "获取设置信息");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void rebootDevice(String uid) {
        // Same request shape as factoryReset, with the reboot code.
        MqttRequestBean mqtt = new MqttRequestBean(MQTT_REBOOT, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqtt);
        sendCommand(MQTT_REBOOT, uid, json);
    }

    @Override
    public void saveDeviceSetBeanToDB(String uid, final CameraSetInfoBean deviceSetBean) {
        // Stores the settings as a NoteRecord whose title is the uid and whose content is the
        // bean's JSON; insertOrReplace overwrites a row with the same key instead of failing.
        Single.create((SingleOnSubscribe<NoteRecord>) noteRecordSingleEmitter -> {
            DatabaseHelper databaseHelper = new AppDatabaseHelper();
            // There is no catch here: an exception from Gson or the insert is turned into onError
            // by Single.create, and finally still closes the helper.
            try {
                String beanJson = AppInjector.component.gson().toJson(deviceSetBean);
                final NoteRecord noteRecord = new NoteRecord();
                noteRecord.setTitle(uid);
                noteRecord.setContent(beanJson);
                databaseHelper.getDaoSession().getDeviceSetBeanDao().insertOrReplaceInTx(noteRecord);
                noteRecordSingleEmitter.onSuccess(noteRecord);
            } finally {
                databaseHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new SingleObserver<NoteRecord>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // The saved record is not used; a successful save produces no visible result.
                    @Override
                    public void onSuccess(NoteRecord noteRecord) {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logError(throwable, "保存设备设置信息");
                    }
                });
    }

    @Override
    public void setDeviceDpi(String uid, int resolution) {
        // Only the topic, resolution and command code are set on the request bean; its other
        // fields keep their defaults when serialised.
        FeederSetQuestBean bean = new FeederSetQuestBean();
        String topic = "app/" + uid;
        bean.setTopic(topic);
        bean.setResolution(resolution);
        bean.setCmd(MQTT_SET_DPI);
        String json = AppInjector.component.gson().toJson(bean);
        sendCommand(bean.getCmd(), uid, json);
    }

    @Override
    public void setRecordMode(String uid, int recordMode) {
        // Same shape as setDeviceDpi, but it carries the record mode instead of the resolution.
        FeederSetQuestBean bean = new FeederSetQuestBean();
        String topic = "app/" + uid;
        bean.setTopic(topic);
        bean.setRecordMode(recordMode);
        bean.setCmd(MQTT_SET_RECORD_MODE);
        String json = AppInjector.component.gson().toJson(bean);
        sendCommand(bean.getCmd(), uid, json);
    }

    @Override
    public void syncTimeZone(String uid, long timestamp, int timezone) {
        // The payload is built directly as JSON with the keys Cmd, Topic, TimeStamp and TimeZone;
        // the timestamp and timezone are sent exactly as the caller passed them.
        JSONObject obj = new JSONObject();
        try {
            obj.put("Cmd", MQTT_SYNC_TIMEZONE);
            obj.put("Topic", "app/" + uid);
            obj.put("TimeStamp", timestamp);
            obj.put("TimeZone", timezone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(MQTT_SYNC_TIMEZONE, uid, obj.toString());
    }

    @Override
    public void updateSettingsInfo(final String uid, final int mqttCode, final CameraSetInfoBean bean) {
        // Stamps the command code and topic onto the caller's bean, so the passed object itself is
        // modified. It then publishes the bean and waits for a single reply through
        // MqttSingleCallback.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            bean.setCmd(mqttCode);
            String topic = "app/" + uid;
            bean.setTopic(topic);
            String json = AppInjector.component.gson().toJson(bean);
            MqttManager.getInstance().publishToDevice(mqttCode, uid, json, new MqttSingleCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, CameraSetInfoBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    // Once the chain has subscribed, bean.getCmd() equals mqttCode, so this
                    // removes the same uid and code pair that was used for the publish.
                    MqttManager.getInstance().removePublicCallback(uid, bean.getCmd());
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<CameraSetInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(CameraSetInfoBean cameraSetInfoBean) {
                        // Shows the settings the device sent back, not the bean that was sent.
                        view.showSettingsInfo(cameraSetInfoBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "更新设置信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Shared path for one-shot device commands. It publishes the payload on the io scheduler,
     * parses the reply string as CameraSetInfoBean and shows it, behind a progress dialog whose
     * cancel disposes the request. doFinally removes the callback for this uid and code and closes
     * the dialog, whether the command succeeds, fails or is cancelled.
     */
    private void sendCommand(final int mqttCode, final String uid, final String payload) {
        Single.create((SingleOnSubscribe<String>) emitter ->
                MqttManager.getInstance().publishToDevice(mqttCode, uid, payload, new MqttCallbackForwarder(this, emitter)))
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, CameraSetInfoBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(uid, mqttCode);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<CameraSetInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(CameraSetInfoBean cameraSetInfoBean) {
                        view.showSettingsInfo(cameraSetInfoBean);

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设置信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }
}
