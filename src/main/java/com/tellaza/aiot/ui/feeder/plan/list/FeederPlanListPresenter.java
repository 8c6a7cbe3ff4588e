/*
 * Presenter for the feeder plan list: it first shows the plan cached in the local database, then
 * always asks the device for a fresh plan over MQTT. Setting and deleting both send the whole plan
 * with command 90, and the device's reply is shown. Each MQTT call turns a callback into an Rx
 * emitter and is bound to ON_DESTROY. It delivers to the view on the main thread and removes the
 * MQTT callback for its device and command when it ends. Two static helpers sort plans by time of
 * day and cache a plan by device uid.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.data.greendao.gen.FeederPlanBeanDao;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeederPlanListPresenter implements FeederPlanListContract.Presenter {

    private FeederPlanListContract.View view;
    /**
     * Supplies bindUntilEvent(ON_DESTROY) for the three MQTT chains, so they are disposed, and
     * their doFinally runs, when the host is destroyed.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    FeederPlanListPresenter(Context context,
                            FeederPlanListContract.View view,
                            LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        // Wires the view to this presenter during construction, so the view can call back as soon
        // as the presenter exists.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getFeederPlanFromDB(String deviceId) {
        // Reads the cached plan on an io thread, and whatever the outcome it goes on to fetch from
        // the device, so the cache only gives an early display.
        Single.<FeederPlanBean>create(emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();
            try {
                // When no row matches, unique() yields null; an RxJava 2 Single turns a null
                // success into a NullPointerException, so an empty cache ends in onError below.
                emitter.onSuccess(dbHelper.getDaoSession()
                        .getFeederPlanBeanDao()
                        .queryBuilder()
                        .where(FeederPlanBeanDao.Properties.Uid.eq(deviceId))
                        .limit(1).unique());
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                // The helper is closed in every case, including after a failed query.
                dbHelper.close();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FeederPlanBean>() {
                    @Override public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FeederPlanBean feederPlanBean) {
                        // The second argument is true only for this cached result; every device
                        // reply below passes false.
                        view.setFeederPlanBean(feederPlanBean, true);
                        getFeederPlan(deviceId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取缓存的喂食计划历史");
                        getFeederPlan(deviceId);
                    }
                });
    }

    @Override
    public void getFeederPlan(String deviceId) {
        Maybe.create((MaybeOnSubscribe<String>) emitter -> {
            // Each subscription builds a command 82 request for topic "app/"+deviceId and
            // publishes it, and the fetch callback completes this emitter.
            MqttRequestBean requestBean = new MqttRequestBean(82, "app/" + deviceId);
            String requestJson = AppInjector.component.gson().toJson(requestBean);
            MqttManager.getInstance().publishToDevice(requestBean.getCmd(), deviceId, requestJson, new FeederPlanFetchCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .timeout(10L, TimeUnit.SECONDS).retry(2L)
                .map((Function<String, FeederPlanBean>) response -> AppInjector.component.gson().fromJson(response, FeederPlanBean.class))
                .observeOn(Schedulers.computation()).map(FeederPlanPersistMapper.instance)
                .observeOn(Schedulers.io())
                .map(new FeederPlanTopicMapper(deviceId))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(deviceId, 82))
                .subscribe(new MaybeObserver<FeederPlanBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FeederPlanBean feederPlanBean) {
                        view.setFeederPlanBean(feederPlanBean, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException errors go only to the plan-specific error hook, with no
                        // message shown and nothing logged.
                        if (e instanceof AppException) {
                            view.getFeederPlanError(ErrorMessageResolver.toUserMessage(e));
                            return;
                        }
                        // Other errors are shown to the user, passed to the plan error hook and
                        // logged.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        view.getFeederPlanError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取喂食器计划列表");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void setFeederPlan(String deviceId, FeederPlanBean telMacBean) {
        // Mutates the caller's bean before serializing: with three plans, count becomes 3, topic
        // "app/"+deviceId and cmd 90. getPlans() must be non-null, or this throws on the caller's
        // thread.
        telMacBean.setCount(telMacBean.getPlans().size());
        telMacBean.setTopic("app/" + deviceId);
        telMacBean.setCmd(90);
        Single.<String>create(emitter -> {
            String feederPlanJson = AppInjector.component.gson().toJson(telMacBean);
            MqttManager.getInstance().publishToDevice(90, deviceId, feederPlanJson, new FeederPlanSetCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(response -> AppInjector.component.gson().fromJson(response, FeederPlanBean.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(deviceId, 90);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederPlanBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs on the thread that called setFeederPlan, before the
                        // publish; cancelling the dialog disposes the chain, and that then
                        // triggers doFinally.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederPlanBean telMacBean) {
                        view.setFeederPlanBean(telMacBean, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "设置喂食器计划列表");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    @Override
    public void deleteFeederPlan(String deviceId, FeederPlanBean telMacBean) {
        // Builds the same command 90 message as setFeederPlan from whatever list the caller
        // passes, so a plan is deleted only if it is already absent from telMacBean's plans.
        telMacBean.setCount(telMacBean.getPlans().size());
        telMacBean.setTopic("app/" + deviceId);
        telMacBean.setCmd(90);
        Single.<String>create(emitter -> {
            String feederPlanJson = AppInjector.component.gson().toJson(telMacBean);
            // Same pipeline as setFeederPlan, but with the delete callback and its own log tag.
            MqttManager.getInstance().publishToDevice(90, deviceId, feederPlanJson, new FeederPlanDeleteCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(response -> AppInjector.component.gson().fromJson(response, FeederPlanBean.class))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    MqttManager.getInstance().removePublicCallback(deviceId, 90);
                    view.dismissProgressDialog();
                })
                .subscribe(new SingleObserver<FeederPlanBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(FeederPlanBean telMacBean) {
                        view.setFeederPlanBean(telMacBean, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "删除喂食器计划");
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }
                });
    }

    // 按时间（时*60+分）从早到晚排列计划
    static FeederPlanBean sortPlansByTime(FeederPlanBean bean) throws Exception {
        // A null or empty list leaves the bean untouched.
        List plans = bean.getPlans();
        if (plans != null && !plans.isEmpty()) {
            FeederPlanItemBean[] items = (FeederPlanItemBean[]) plans.toArray(new FeederPlanItemBean[0]);
            // Exchange sort: for each i, the inner loop runs from the end down to i+1 and swaps
            // whenever items[i] is later, so after pass i, items[i] holds the earliest remaining
            // plan. This costs O(n²) comparisons.
            for (int i = 0; i < items.length; i++) {
                for (int j = items.length - 1; j > i; j--) {
                    // For example, 8:30 gives 510 and 7:45 gives 465, so they swap; equal times
                    // never swap because the test is strict.
                    if (items[i].getHour() * 60 + items[i].getMinute()
                            > items[j].getHour() * 60 + items[j].getMinute()) {
                        FeederPlanItemBean temp = items[i];
                        items[i] = items[j];
                        items[j] = temp;
                    }
                }
            }
            // The sorted array is copied into a new ArrayList, so the bean no longer holds the
            // list instance it returned earlier.
            bean.setPlans(new ArrayList<>(Arrays.asList(items)));
        }
        return bean;
    }

    // 以设备uid缓存到数据库，保存失败时忽略
    static FeederPlanBean savePlanToDB(String deviceId, FeederPlanBean bean) throws Exception {
        DatabaseHelper dbHelper = new AppDatabaseHelper();
        try {
            // The uid is set before the insert, so the returned bean carries deviceId even when
            // the save fails; getFeederPlanFromDB looks plans up by this uid.
            bean.setUid(deviceId);
            dbHelper.getDaoSession().getFeederPlanBeanDao().insertOrReplace(bean);
        } catch (Exception e) {
        } finally {
            dbHelper.close();
        }
        // Always returns the same bean instance, whether or not the insert succeeded.
        return bean;
    }

}
