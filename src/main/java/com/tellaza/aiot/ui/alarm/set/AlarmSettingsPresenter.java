/*
 * Presenter for the alarm settings screen: it reads and changes a device's settings over MQTT,
 * caches settings in the local database, and asks the device repository to rename a device, look
 * up its type or delete it. Each request is wrapped in an RxJava Single or Maybe. The work runs on
 * the io scheduler, results reach the view on the main thread, and the chain is disposed when the
 * lifecycle provider emits ON_DESTROY. MQTT requests register a callback under the device uid and
 * a message id. An emitter-backed callback turns that callback into the Single's result, and
 * doFinally removes it once the request ends. Replies are parsed with the injected Gson into
 * DeviceSettings and passed to view.showSettingsInfo.
 */
package com.tellaza.aiot.ui.alarm.set;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.data.greendao.gen.AlarmSetInfoBeanDao;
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
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：报警设置 presenter
 */

public class AlarmSettingsPresenter implements AlarmSettingsContract.Presenter {
    /**
     * Screen that receives results, errors and progress-dialog calls; results reach it after
     * observeOn(mainThread).
     */
    private AlarmSettingsContract.View view;
    private DeviceRepository deviceRepository;
    /**
     * Source of the ON_DESTROY event that every chain here binds to, so a chain still running when
     * the screen is destroyed is disposed and stops calling the view.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * The view gets the presenter only after all fields are set, so any call it makes back during
     * setPresenter finds them ready.
     */
    AlarmSettingsPresenter(Context context, AlarmSettingsContract.View view, LifecycleProvider<Lifecycle.Event> lifecycle) {
        this.view = view;
        this.lifecycleProvider = lifecycle;
        deviceRepository = new DeviceRepository();
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getSettingsInfo(String uid) {
        // Message id 3 appears three times: in the request body, as the publish id, and when
        // removing the callback. For uid "A1" the topic is "app/A1" and the callback key is ("A1",
        // 3).
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(3, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqttRequestBean);

        // The emitter is handed to SettingsInfoCallback, so the Single ends only when the MQTT
        // layer reports a reply or an error for this publish.
        Single
            .create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(
                3, uid, json, new SettingsInfoCallback(this, emitter)))
            .subscribeOn(Schedulers.io())
            .map(response -> AppInjector.component.gson().fromJson(response, DeviceSettings.class))
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, 3))
            .subscribe(new SingleObserver<DeviceSettings>() {
                @Override
                public void onSuccess(DeviceSettings deviceSettings) {
                    view.showSettingsInfo(deviceSettings);
                }

                @Override
                public void onError(Throwable e) {
                    // AppException failures are only logged and not shown to the user; any other
                    // error is turned into a user message.
                    Logger.logError(e, "修改设置信息");
                    if (e instanceof AppException) {
                        return;
                    }
                    view.showError(ErrorMessageResolver.toUserMessage(e));
                }

                @Override
                public void onSubscribe(Disposable d) {
                }
            });

    }

    @Override
    public void getDBDeviceSetBean(String uid) {
        // Reads the cached settings row for the uid. If there is no row, the Maybe completes
        // empty, so the view is left unchanged rather than given null.
        Maybe.create((MaybeOnSubscribe<DeviceSettings>) emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();

            try {
                // limit(1) keeps the query to at most one row, so unique() returns that row or
                // null.
                DeviceSettings deviceSettings = dbHelper.getDaoSession().getAlarmSetInfoBeanDao().queryBuilder().where(AlarmSetInfoBeanDao.Properties.Uid.eq(uid)).limit(1).unique();
                if (deviceSettings != null) {
                    emitter.onSuccess(deviceSettings);
                }
                else {
                    emitter.onComplete();
                }
            }
            catch (Exception e) {
                emitter.onError(e);
            }
            finally {
                // The helper is closed on every path, including after an error has been emitted.
                dbHelper.close();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new MaybeObserver<DeviceSettings>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(DeviceSettings deviceSettings) {
                    view.showSettingsInfo(deviceSettings);
                }

                @Override
                public void onError(Throwable e) {
                    // Database read failures are only logged; the screen keeps whatever it already
                    // shows.
                    Logger.logError(e, "获取设备设置信息DataBase");
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void saveDeviceSetBeanToDB(String uid, DeviceSettings setBean) {
        // An exception from the insert escapes the lambda and Single.create turns it into onError,
        // but only after the finally block has closed the helper.
        Single.create((SingleOnSubscribe<DeviceSettings>) emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();

            try {
                // The uid is stored through setName before the write. insertOrReplaceInTx replaces
                // an existing row with the same primary key instead of adding a second one.
                setBean.setName(uid);
                dbHelper.getDaoSession().getAlarmSetInfoBeanDao().insertOrReplaceInTx(setBean);
                emitter.onSuccess(setBean);
            }
            finally {
                dbHelper.close();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new SingleObserver<DeviceSettings>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                // The save is silent on success; only failures are logged.
                @Override
                public void onSuccess(DeviceSettings deviceSettings) {
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e, "保存设备设置信息");
                }
            });
    }

    @Override
    public void changeDeviceInfo(final DeviceInfoBean deviceInfoBean) {
        // The progress dialog shown in onSubscribe can cancel the request through dispose, and
        // doFinally dismisses the dialog on success, error or cancel.
        deviceRepository.changeDeviceInfo(deviceInfoBean)
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(view::dismissProgressDialog)
            .subscribe(new SingleObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    view.showSuccess(baseResponse.getMessage());
                    // The view is updated with the bean that was sent, not with data from the
                    // response.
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
    public void getDeviceType() {
        // Asks the repository for device type 1 and hands the result to the view to start network
        // configuration; failures are only logged.
        deviceRepository.getDeviceTypeInfo(1)
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<DeviceTypeBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(DeviceTypeBean s) {
                    view.goToNetConfig(s);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e, "获取设备类型失败");
                }
            })
        ;
    }

    @Override
    public void deleteDevice(final String uid) {
        deviceRepository.deleteDevice(uid)
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> {
                view.deleteDeviceError();
                view.dismissProgressDialog();
            })
            .subscribe(new SingleObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    view.deleteDeviceSuccess();
                    // Listeners on the global bus under UPDATE_DEVICE_LIST are told to reload.
                    // This is posted before the MQTT cleanup, so a failing cleanup cannot skip it.
                    AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", true);
                    try {
                        // Stops receiving this device's messages and closes its connection; an
                        // exception here is caught so it does not propagate out of onSuccess.
                        MqttManager.getInstance().unsubscribe("app/" + uid);
                        DeviceUtils.closeConnection(uid);
                    }
                    catch (Exception e) {
                    }
                }

                @Override
                public void onError(Throwable e) {
                    view.showError(ErrorMessageResolver.toUserMessage(e));
                    view.deleteDeviceError();
                    Logger.logError(e, "删除设备");

                }

                @Override
                public void onSubscribe(Disposable d) {
                    view.showProgressDialog(d::dispose);
                }
            });
    }

    @Override
    public void rebootDevice(final String uid) {
        // Reboot uses message id 101 and factory reset uses id 12. Both send only the Cmd and
        // Topic from MqttRequestBean and share sendCommand's reply handling.
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(101, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqttRequestBean);
        sendCommand(101, uid, json);
    }

    @Override
    public void factoryReset(final String uid) {
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(12, "app/" + uid);
        String json = AppInjector.component.gson().toJson(mqttRequestBean);
        sendCommand(12, uid, json);
    }

    @Override
    public void setScreensaver(String uid, int screensaver) {
        // Setting writes all use Cmd 4 plus one setting field. For uid "A1" and screensaver 30,
        // the payload holds Cmd 4, Topic "app/A1" and Screensaver 30, and it is sent with message
        // id 4.
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 4);
            object.put("Topic", "app/" + uid);
            object.put("Screensaver", screensaver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(4, uid, object.toString());
    }

    @Override
    public void syncTimeZone(String uid, long time, int timeZone) {
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 4);
            object.put("Topic", "app/" + uid);
            object.put("TimeZone", timeZone);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(4, uid, object.toString());
    }

    @Override
    public void setKeyLock(String uid, int value) {
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 4);
            object.put("Topic", "app/" + uid);
            object.put("KeyLock", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(4, uid, object.toString());

    }

    /**
     * Shared path for commands: publishes the payload under msgId, parses the reply as
     * DeviceSettings and shows it. The same msgId removes the callback in doFinally, so it must be
     * the id the callback was registered under.
     */
    private void sendCommand(int msgId, String uid, String payload) {
        Single
            .create((SingleOnSubscribe<String>) emitter -> MqttManager.getInstance().publishToDevice(msgId, uid, payload, new CommandCallback(this, emitter)))
            .subscribeOn(Schedulers.io())
            .map(response -> AppInjector.component.gson().fromJson(response, DeviceSettings.class))
            .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> {
                MqttManager.getInstance().removePublicCallback(uid, msgId);
                // Dismissing here closes the dialog opened in onSubscribe, whether the command
                // succeeds, fails or is cancelled.
                view.dismissProgressDialog();
            })
            .subscribe(new SingleObserver<DeviceSettings>() {
                @Override
                public void onSuccess(DeviceSettings deviceSettings) {
                    view.showSettingsInfo(deviceSettings);
                }

                @Override
                public void onError(Throwable e) {
                    Logger.logError(e, "修改设置信息");
                    if (e instanceof AppException) {
                        return;
                    }
                    view.showError(ErrorMessageResolver.toUserMessage(e));
                }


                @Override
                public void onSubscribe(Disposable d) {
                    // Cancelling the dialog disposes the chain, which triggers doFinally and
                    // removes the MQTT callback.
                    view.showProgressDialog(d::dispose);
                }
            });
    }

}
