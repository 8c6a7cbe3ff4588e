/*
 * Drives the monitor settings screen. Each settings method starts one RxJava request over MQTT,
 * the device SDK or the local database, and passes the parsed FeederSetBean or result value to the
 * view on the main thread. The MQTT requests share one pattern: they build a request bean with a
 * command number and the "app/" + uid topic, serialize it with Gson, and publish it with a
 * callback that feeds the emitter. They then parse the reply and remove the callback registered
 * for that uid and command when the stream ends. Most chains are bound to ON_DESTROY so that a
 * late reply does not reach a destroyed view.
 */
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

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MonitorSetPresenter implements JJHomeMonitorSetContract.Presenter {
    private JJHomeMonitorSetContract.View view;
    /**
     * Source of lifecycle events; chains composed with bindUntilEvent(ON_DESTROY) stop when this
     * provider emits that event.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    MonitorSetPresenter(Context context, JJHomeMonitorSetContract.View v, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        view = v;
        this.lifecycleProvider = lifecycleProvider;

        // Registers this presenter with the view only after both fields are set, so the view can
        // call back right away.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getFeederSettingsInfo(final String alarmUid) {
        // Command 81 asks the device for its current settings, with the "app/" + alarmUid topic in
        // the request.
        final MqttRequestBean mqttRequestBean = new MqttRequestBean(81, "app/" + alarmUid);
        // mac holds the request JSON, which is the payload that gets published.
        final String mac = AppInjector.component.gson().toJson(mqttRequestBean);

        // With no subscribeOn, publishing runs on the calling thread at subscribe time. Delivery
        // is moved to the main thread, the chain stops on ON_DESTROY, and doFinally removes the
        // callback for alarmUid and command 81 whether the query succeeds, fails or is disposed.
        Observable.create((ObservableEmitter<String> e) ->
                MqttManager.getInstance().publishToDevice(mqttRequestBean.getCmd(), alarmUid, mac, new FeederSettingsMqttCallback(this, e)))
                .map(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(alarmUid, 81))
                .subscribe(new Observer<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FeederSetBean value) {
                        view.showFeederSetInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException failures are dropped silently, and any other error is
                        // turned into a user message by ErrorMessageResolver.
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
        // Command 95 carries the resolution flag, and the reply is parsed as the updated
        // FeederSetBean and shown.
        final FeederSetQuestBean questBean = new FeederSetQuestBean();
        questBean.setTopic("app/" + uid);
        questBean.setResolution(flag);
        questBean.setCmd(95);

        // The request is serialized and published on the io scheduler. This chain is not bound to
        // the lifecycle, so it ends only on a reply, an error or disposal of d.
        Single.create((SingleOnSubscribe<String>) e -> {
            String s = AppInjector.component.gson().toJson(questBean);
            MqttManager.getInstance().publishToDevice(questBean.getCmd(), uid, s, new DpiMqttCallback(this, e));
        })
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // This runs after success, error or disposal, so the callback for uid and
                    // command 95 is unregistered and the dialog is closed on every path.
                    MqttManager.getInstance().removePublicCallback(uid, questBean.getCmd());
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The view receives d::dispose, so whatever the view does with it disposes
                        // this request, which also runs doFinally.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        view.showFeederSetInfo(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置视频dpi");
                        // AppException failures are logged but not shown to the user.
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

        // Command 96 carries the new record mode in the same request bean type used for the
        // resolution.
        FeederSetQuestBean feederSetQuestBean = new FeederSetQuestBean();
        feederSetQuestBean.setTopic("app/" + alarmUid);
        feederSetQuestBean.setRecordMode(recordMode);
        feederSetQuestBean.setCmd(96);

        Single.create((SingleOnSubscribe<String>) e -> {
            String s = AppInjector.component.gson().toJson(feederSetQuestBean);
            // RecordModeMqttCallback resolves the Single with the raw reply text, which map then
            // parses.
            MqttManager.getInstance().publishToDevice(feederSetQuestBean.getCmd(), alarmUid, s, new RecordModeMqttCallback(this, e));
        })
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // This unregisters the callback for command 96 and closes the dialog on every
                    // way out.
                    MqttManager.getInstance().removePublicCallback(alarmUid, feederSetQuestBean.getCmd());
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        view.showFeederSetInfo(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置视频dpi");
                        // Unlike the resolution request, every error is shown here, including
                        // AppException.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void setIndicator(String uid, int flag) {
        // The reported indicator is the requested flag echoed by IndicatorCallback. A failure
        // is logged and reported to the user.
        Single.create((SingleOnSubscribe<Integer>) e -> DeviceUtils.setIndicator(uid, flag, new IndicatorCallback(this, e, flag)))
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        view.showIndicator(integer);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the same generic setup_failed text, and the cause
                        // goes only to the log.
                        Logger.logError(e, "设置指示灯");
                        view.showError(com.blankj.utilcode.util.StringUtils.getString(R.string.setup_failed));
                    }
                });
    }

    @Override
    public void setScreenOrientation(String mAlarmDeviceUid, int flag, int flip) {
        // flag is sent and, on success, shown as the new orientation. flip is passed through
        // unchanged.
        Single.create((SingleOnSubscribe<Object>) e -> DeviceUtils.setScreenOrientation(mAlarmDeviceUid, flag, flip, new ScreenOrientationCallback(this, e, flag)))
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Success shows a confirmation and then the flag that was requested,
                        // because the callback's result arguments are not read.
                        view.showSuccess(com.blankj.utilcode.util.StringUtils.getString(R.string.the_setting_is_successful));
                        view.showScreenOrientation(flag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures here are not logged; only the generic setup_failed text is
                        // shown.
                        view.showError(com.blankj.utilcode.util.StringUtils.getString(R.string.setup_failed));
                    }
                });
    }

    @Override
    public void formatSDCard(String deviceUid) {
        // The command 97 request bean is built inside create, so with subscribeOn it is serialized
        // and published on an io thread.
        Single.create((SingleOnSubscribe<String>) e -> {
            MqttRequestBean requestInfo = new MqttRequestBean(97, "app/" + deviceUid);
            String requestJson = AppInjector.component.gson().toJson(requestInfo);
            MqttManager.getInstance().publishToDevice(97, deviceUid, requestJson, new FormatSdCardMqttCallback(this, e));
        })
                .subscribeOn(Schedulers.io())
                .map(s -> AppInjector.component.gson().fromJson(s, FeederSetBean.class))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .doFinally(() -> {
                    // This removes the callback for command 97 and dismisses any progress dialog
                    // on every way out.
                    MqttManager.getInstance().removePublicCallback(deviceUid, 97);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeederSetBean t) {
                        // The format reply is parsed and shown like the other settings replies.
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
        // Loads the settings cached for alarmUid. The DAO query returns at most one row: a found
        // row succeeds, and no row completes empty, which leaves the view untouched.
        Maybe.create((MaybeOnSubscribe<NoteRecord>) e -> {
            // Each call uses a new helper, which the finally block closes after the emission
            // whether the query succeeded or threw.
            DatabaseHelper dbHelper = new AppDatabaseHelper();
            try {
                DeviceSetBeanDao deviceSetBeanDao = dbHelper.getDaoSession().getDeviceSetBeanDao();
                NoteRecord findDeviceSet = deviceSetBeanDao.queryBuilder()
                        .where(DeviceSetBeanDao.Properties.Uid.eq(alarmUid))
                        .limit(1)
                        .unique();

                if (findDeviceSet != null) {
                    e.onSuccess(findDeviceSet);
                } else {
                    e.onComplete();
                }
            } catch (Exception ex) {
                // Query exceptions go to onError, which only logs them.
                e.onError(ex);
            } finally {
                dbHelper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .map((Function<NoteRecord, FeederSetBean>) content -> {
                    // The stored content is parsed as FeederSetBean JSON, and a parse failure also
                    // ends in onError.
                    String s = content.getContent();
                    return AppInjector.component.gson().fromJson(s, FeederSetBean.class);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new MaybeObserver<FeederSetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FeederSetBean feederSetBean) {
                        view.showFeederSetInfo(feederSetBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备设置信息DataBase");
                    }

                    // An empty result, meaning no row for this uid, ends here with nothing shown.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
