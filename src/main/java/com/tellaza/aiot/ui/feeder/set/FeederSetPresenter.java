/*
 * Presenter for the feeder settings screen, running each request through RxJava and handing
 * results or errors to the view on the main thread. Device commands go out over MQTT as JSON that
 * carries a command code and the topic "app/" plus the device uid. Each reply comes back through
 * one of the small callback classes, is parsed into FeederSetBean and shown with
 * showDeviceSettingsInfo, and doFinally then removes the reply callback for that device and code.
 * Editing and deleting use DeviceRepository, device types come from MMKV or the device service,
 * and settings are cached as JSON in a NoteRecord table.
 */
package com.tellaza.aiot.ui.feeder.set;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.example.jjhome.network.DeviceUtils;
import com.tellaza.aiot.App;
import com.tellaza.aiot.data.dbentity.NoteRecord;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.data.greendao.gen.DeviceSetBeanDao;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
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
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeederSetPresenter implements FeederSetContract.Presenter {

    /**
     * Created in the constructor; serves the edit and delete calls.
     */
    private DeviceRepository repository;

    /**
     * Result and error callbacks reach the view on the main thread, after observeOn.
     */
    private FeederSetContract.View view;

    /**
     * Cuts subscriptions at ON_DESTROY for the calls that compose bindUntilEvent with it.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Registers itself with the view before returning, so the view holds its presenter as soon as
     * construction ends.
     */
    FeederSetPresenter(Context mContext, FeederSetContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        repository = new DeviceRepository();
        this.view.setPresenter(this);
    }

    @Override
    public void changeDeviceInfo(final DeviceInfoBean deviceInfo) {
        // Binding to ON_DESTROY, with the dismiss in doFinally, means the dialog closes whether
        // the call succeeds, fails or is cut off by the screen going away.
        repository.changeDeviceInfo(deviceInfo)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog's cancel action disposes this subscription, which also runs
                        // doFinally and so closes the dialog.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        view.showSuccess(response.getMessage());
                        // The view gets the bean that was sent, not data from the response, so it
                        // shows the edited values once the server accepts them.
                        view.setDeviceInfo(deviceInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "修改设备信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }


    @Override
    public void deleteDevice(final String devUid) {
        // Same lifecycle binding and dialog handling as changeDeviceInfo.
        repository.deleteDevice(devUid)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The view hears of success before the bus post and the MQTT teardown run.
                        view.deleteDeviceSuccess();
                        // Notifies subscribers of "UPDATE_DEVICE_LIST", with the value false.
                        AppInjector.component.globalBus().post("UPDATE_DEVICE_LIST", false);
                        // Any exception from the unsubscribe or closeConnection is caught and
                        // dropped, so the deletion stays reported as done.
                        try {
                            //删除设备，取消当前设备的订阅
                            MqttManager.getInstance().unsubscribe("app/" + devUid);
                            DeviceUtils.closeConnection(devUid);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        // The error message is shown first, then the view is told the deletion
                        // failed.
                        view.deleteDeviceError();
                        Logger.logError(e, "删除设备");
                    }
                });
    }

    @Override
    public void factoryReset(String devUid) {
        // Sends command code 100 with topic "app/" + devUid. FactoryResetCallback turns the
        // device's reply into this Single's value or error, and subscribeOn puts the publish on an
        // io thread.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            final MqttRequestBean requestBean = new MqttRequestBean(100, "app/" + devUid);
            String json = AppInjector.component.gson().toJson(requestBean);
            MqttManager.getInstance().publishToDevice(100, devUid, json, new FactoryResetCallback(FeederSetPresenter.this, emitter));
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(response -> {
                    // The feeder plan cache for this device is deleted before the reply is parsed.
                    // Any database failure is caught and ignored, so it never fails the reset.
                    try {
                        DatabaseHelper databaseHelper = new AppDatabaseHelper();
                        try {
                            // 删除饲养计划缓存
                            databaseHelper.getDaoSession().getFeederPlanBeanDao().deleteByKey(devUid);
                        } finally {
                            // 不管是否运行成功，最终关闭数据库
                            databaseHelper.close();
                        }
                    } catch (Exception e) {
                    }
                    // A reply Gson cannot parse throws inside map and reaches onError.
                    return AppInjector.component.gson().fromJson(response, FeederSetBean.class);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    //移除MQTT回调，关闭Loading框
                    MqttManager.getInstance().removePublicCallback(devUid, 100);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceSettingsInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "恢复出厂设置");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });

    }

    /**
     * 数据库中设备设置信息
     */
    @Override
    public void getDBDeviceSetBean(final String devUid) {
        // Completes empty when no row matches, which leaves the view unchanged; only a row that is
        // found is parsed and shown.
        Maybe.create((MaybeOnSubscribe<NoteRecord>) emitter -> {
            final DatabaseHelper databaseHelper = new AppDatabaseHelper();
            try {
                // Applying limit(1) before unique() keeps unique() from failing when several rows
                // share this uid.
                NoteRecord deviceSetBean = databaseHelper.getDaoSession().getDeviceSetBeanDao()
                        .queryBuilder()
                        .where(DeviceSetBeanDao.Properties.Uid.eq(devUid))
                        .limit(1)
                        .unique();
                if (deviceSetBean != null) {
                    emitter.onSuccess(deviceSetBean);
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                // Query errors go to onError, which only logs them; the finally block still closes
                // the database.
                emitter.onError(e);
            } finally {
                // 不管是否运行成功，最终关闭数据库
                databaseHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .map((Function<NoteRecord, FeederSetBean>) deviceSetBean -> AppInjector.component.gson().fromJson(deviceSetBean.getContent(), FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new MaybeObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean deviceSetBean) {
                        view.showDeviceSettingsInfo(deviceSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and the view is not told, including when the
                        // stored content string cannot be parsed.
                        Logger.logError(e, "获取设备设置信息DataBase");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getDeviceType() {
        // The auth bean is read once, on the calling thread; its token is used later only if the
        // server has to be asked.
        final AuthBean authBean = App.instance.getAuthBean();
        Single.create((SingleOnSubscribe<List<DeviceTypeBean>>) emitter -> {
            List<DeviceTypeBean> deviceTypeList = new ArrayList<>();

            // A missing or empty cached string leaves deviceTypeList empty, and a parse error also
            // resets it to empty.
            final String json = MMKV.defaultMMKV().decodeString("device_type_list");
            if (json != null && !json.isEmpty()) {
                try {
                    // Inside the lambda, this is the presenter; the token subclass supplies the
                    // generic type Gson needs.
                    deviceTypeList = AppInjector.component.gson().fromJson(json, new DeviceTypeListToken(this).getType());
                } catch (Exception ignored) {
                    deviceTypeList = new ArrayList<>();
                }
            }

            emitter.onSuccess(deviceTypeList);

        })
                .subscribeOn(Schedulers.io())
                .flatMap((Function<List<DeviceTypeBean>, SingleSource<List<DeviceTypeBean>>>) value -> {
                    // An empty list triggers a server fetch with the token, whether it came from
                    // no cache, a bad cache or a cached empty array; otherwise the cache is used
                    // as it is. Example: the cache holds "[]", which parses to an empty list, so
                    // the server is asked.
                    if (value.isEmpty()) {
                        return AppInjector.component.serviceManager().getDeviceService().getDeviceTypeList(authBean.getToken())
                                .subscribeOn(Schedulers.io())
                                .map(response -> response.getData());
                    } else {
                        return Single.just(value);
                    }
                })
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceTypeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceTypeBean> list) {
                        // Only the first bean whose type is feeder or feeder-with-video goes to
                        // goToNetConfig; if none matches, nothing happens.
                        for (DeviceTypeBean bean : list) {
                            if (bean.getDevType() == DeviceTypeBean.DEVICE_TYPE_FEEDER || bean.getDevType() == DeviceTypeBean.DEVICE_TYPE_FEEDER_VIDEO) {
                                view.goToNetConfig(bean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                    }
                });
    }

    /**
     * 获取设备设置信息
     */
    @Override
    public void getFeederSettingsInfo(final String devUid) {
        // Command code 81; the same code is given to removePublicCallback in doFinally.
        final MqttRequestBean requestBean = new MqttRequestBean(81, "app/" + devUid);
        final String json = AppInjector.component.gson().toJson(requestBean);

        // With no subscribeOn, publishToDevice runs on the thread that subscribes, which here is
        // the caller's. Because doFinally sits after the ON_DESTROY binding, the callback is
        // removed even when the screen is destroyed before a reply arrives.
        Observable.<String>create(emitter -> MqttManager.getInstance().publishToDevice(requestBean.getCmd(), devUid, json, new FeederSettingsCallback(FeederSetPresenter.this, emitter)))
                .map(response -> AppInjector.component.gson().fromJson(response, FeederSetBean.class)).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(devUid, 81))
                .subscribe(new Observer<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeederSetBean feederSetBean) {
                        view.showDeviceSettingsInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException errors end silently, with no message and no log; every
                        // other error is shown to the user and logged.
                        if (e instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设置信息");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void resetDesiccantTime(final String devUid, final long desTime) {

        // Builds the request by hand with Cmd 92, Topic and DesTime. A JSONException is only
        // printed, and the request is still sent.
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 92);
            object.put("Topic", "app/" + devUid);
            object.put("DesTime", desTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = String.valueOf(object);

        // Publishing and parsing run on the subscribing thread, and only results move to the main
        // thread. This chain has no lifecycle binding, so the dialog's cancel action is what
        // disposes it early.
        Observable.<String>create(emitter -> MqttManager.getInstance().publishToDevice(92, devUid, json, new DesiccantResetCallback(FeederSetPresenter.this, emitter)))
                .map(response -> AppInjector.component.gson().fromJson(response, FeederSetBean.class)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(devUid, 92);
                    view.dismissProgressDialog();
                })
                .subscribe(new Observer<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onNext(FeederSetBean feederSetBean) {
                        view.showDeviceSettingsInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "复位干燥剂安装时间");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void saveDeviceSetBeanToDB(final String devUid, final FeederSetBean bean) {
        // Serializes the whole bean into a NoteRecord whose title is devUid; insertOrReplaceInTx
        // writes it in one transaction and replaces any row that clashes on key.
        Single.create((SingleOnSubscribe<NoteRecord>) emitter -> {
            final DatabaseHelper databaseHelper = new AppDatabaseHelper();
            // There is no catch here, so a write failure is thrown out of the lambda and
            // Single.create turns it into onError, which only logs it. The finally block closes
            // the database before that happens.
            try {
                final String json = AppInjector.component.gson().toJson(bean);
                NoteRecord deviceSetBean = new NoteRecord();
                deviceSetBean.setTitle(devUid);
                deviceSetBean.setContent(json);
                databaseHelper.getDaoSession().getDeviceSetBeanDao().insertOrReplaceInTx(deviceSetBean);
                emitter.onSuccess(deviceSetBean);

            } finally {
                // 不管是否运行成功，最终关闭数据库
                databaseHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new SingleObserver<NoteRecord>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The caller is not told when the write completes.
                    @Override
                    public void onSuccess(NoteRecord t) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "保存设备设置信息");
                    }
                });
    }

    @Override
    public void syncFeederTime(final String devUid, final long timeStamp, final int timeZone) {
        // Same pattern as resetDesiccantTime with command code 94; timeStamp and timeZone are sent
        // exactly as the caller passed them.
        JSONObject object = new JSONObject();
        try {
            object.put("Cmd", 94);
            object.put("Topic", "app/" + devUid);
            object.put("TimeStamp", timeStamp);
            object.put("TimeZone", timeZone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String json = object.toString();

        // SyncTimeCallback emits the reply and completes. Publishing runs on the subscribing
        // thread, and the dialog's cancel disposes the call.
        Observable.<String>create(emitter -> MqttManager.getInstance().publishToDevice(94, devUid, json, new SyncTimeCallback(FeederSetPresenter.this, emitter)))
                .map(response -> AppInjector.component.gson().fromJson(response, FeederSetBean.class)).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(devUid, 94);
                    view.dismissProgressDialog();
                })
                .subscribe(new Observer<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onNext(FeederSetBean feederSetBean) {
                        view.showDeviceSettingsInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "校准时间");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void updateFeederSetUp(final String devUid, int cmd, final FeederSetBean bean) {
        // Writes cmd and topic into the caller's bean before serializing, so the bean passed in is
        // changed. This runs on an io thread because of subscribeOn.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            bean.setCmd(cmd);
            bean.setTopic("app/" + devUid);
            final String json = AppInjector.component.gson().toJson(bean);
            MqttManager.getInstance().publishToDevice(cmd, devUid, json, new UpdateSetUpCallback(FeederSetPresenter.this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(json -> AppInjector.component.gson().fromJson(json, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Reads the code back from bean, which holds cmd once the publish step has
                    // run.
                    MqttManager.getInstance().removePublicCallback(devUid, bean.getCmd());
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showDeviceSettingsInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "更新设置信息");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    /**
     * Nothing happens on start; each request runs only when its own method is called.
     */
    @Override
    public void start() {

    }
}
