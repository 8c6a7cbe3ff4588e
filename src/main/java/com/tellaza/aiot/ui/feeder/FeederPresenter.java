/*
 * Loads a feeder's feeding plan for the view, first from the local database cache and then over
 * MQTT, and finds the stored first-frame cover image for a video. getFeederPlanForCache shows any
 * cached item and, when that lookup ends, calls getFeederPlan. getFeederPlan publishes a request,
 * parses the reply, saves it through savePlanForDay and hands the view only the enabled entries
 * via filterEnabledPlans. Every chain does its work on the io scheduler, delivers on the main
 * thread and is cut off when the lifecycle reaches ON_DESTROY.
 */
package com.tellaza.aiot.ui.feeder;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.FileUtils;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.data.greendao.gen.FeederPlanForDayBeanDao;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.util.StorageDirs;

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
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeederPresenter implements FeederContract.Presenter {

    private FeederContract.View view;

    /**
     * Supplies bindUntilEvent, so each Rx chain here stops when the owner reaches ON_DESTROY.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    /**
     * Hands itself to the view right away, so the view has its presenter before start or any load
     * call.
     */
    FeederPresenter(Context context, FeederContract.View view, LifecycleProvider<Lifecycle.Event> provider) {

        this.view = view;
        this.lifecycleProvider = provider;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getFeederPlan(String did) {

        // The request carries the same number 85 that is later used to publish and to remove the
        // callback, a topic built from the device id, and the current time in whole seconds.
        MqttRequestBean mqttRequestBean = new MqttRequestBean(85,
                "app/" + did,
                System.currentTimeMillis() / 1000);
        // The publish happens inside create, so retry(3) below resubscribes and publishes again,
        // up to three more times, when the callback reports an error.
        Observable.<String>create(emitter -> {
            String data = AppInjector.component.gson().toJson(mqttRequestBean);
            // The callback turns the device's reply string into this Observable's value; the JSON
            // is then parsed into a FeedingHistoryItem, saved with all its plan entries, and only
            // afterwards filtered, so the database keeps disabled entries that the view never
            // receives.
            MqttManager.getInstance().publishToDevice(85, did, data, new FeederPlanMqttCallback(emitter));
        })
                .retry(3)
                .subscribeOn(Schedulers.io())
                .map(jsonInput -> AppInjector.component.gson().fromJson(jsonInput, FeedingHistoryItem.class))
                .observeOn(Schedulers.io())
                .map(item -> savePlanForDay(did, item))
                .map(FeederPresenter::filterEnabledPlans)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs on success, error or disposal, so the MQTT callback for this device and
                    // number is dropped and the refresh indicator stops in every outcome.
                    MqttManager.getInstance().removePublicCallback(did, 85);
                    view.finishRefresh();
                })
                .subscribe(new Observer<FeedingHistoryItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FeedingHistoryItem item) {

                        // Drops the callback as soon as a reply arrives; doFinally repeats the
                        // removal afterwards.
                        MqttManager.getInstance().removePublicCallback(did, 85);
                        view.showFeederHistory(item);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.logError(e, "获取喂食计划");
                        // AppException failures are only logged; any other error is turned into a
                        // user message by ErrorMessageResolver.
                        if (e instanceof AppException) {
                            return;
                        }

                        view.showError(ErrorMessageResolver.toUserMessage(e));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getFeederPlanForCache(String did) {
        // Emits the cached item or completes empty; the chain's doFinally then calls
        // getFeederPlan, so a cached plan shows first and a network load follows whether the cache
        // hit, missed or failed.
        Maybe.create((MaybeOnSubscribe<Object>) emitter -> {
            DatabaseHelper dbHelper = new AppDatabaseHelper();
            FeedingHistoryItem result;
            try {
                // limit(1) keeps unique() to at most one row even if several stored items share
                // this Uid.
                result = dbHelper.getDaoSession()
                        .getFeederPlanForDayBeanDao()
                        .queryBuilder()
                        .where(FeederPlanForDayBeanDao.Properties.Uid.eq(did))
                        .limit(1)
                        .unique();
            } catch (Exception e) {
                // A failed cache lookup is treated like an empty cache
                result = null;
            } finally {
                // Closing in finally releases the helper on both the found and the failed path.
                dbHelper.close();
            }
            if (result != null) {
                emitter.onSuccess(result);
            } else {
                emitter.onComplete();

            }
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getFeederPlan(did))
                .subscribe(new MaybeObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object o) {

                        // Cached items are shown unfiltered, with every plan entry that was
                        // stored.
                        view.showFeederHistory((FeedingHistoryItem) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logs; the network load is still started by doFinally.
                        Logger.logError(e, "获取缓存数据");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadVideoCover(String imageFrameName) {
        // The file whose name is exactly the frame name plus ".jpg" wins, so the name "12"
        // matches "12.jpg" but not "112.jpg".
        Single.create((SingleOnSubscribe<Object>) emitter -> {
            // Each call lists the whole first-frame directory; the first file whose name matches
            // ends the scan.
            List<File> covers = FileUtils.listFilesInDir(StorageDirs.getMonitorFirstFrameDir());
            for (File f : covers) {
                if (f.getName().equals(imageFrameName + ".jpg")) {
                    emitter.onSuccess(f.getPath());
                    return;
                }
            }
            // No match, including an empty directory, becomes an error that is only logged, so
            // showVideoCover is not called.
            emitter.onError(new Exception("没有图片"));
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object path) {

                        view.showVideoCover((String) path);
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.logError(e, "加载视频封面");
                    }
                });
    }

    /**
     * Sorts plan entries by minute of the day, labels the item with the device id and stores it
     * with insertOrReplace, returning the same item whether or not the write succeeded; being
     * static, it needs no presenter instance.
     */
    public static FeedingHistoryItem savePlanForDay(String uid, FeedingHistoryItem item) throws Exception {
        List<FeederPlanItemBean> plans = item.getPlans();
        // Null or empty lists skip sorting. Each entry's key is hour*60+minute, so 07:45 (465)
        // comes before 08:30 (510); Collections.sort is stable, so entries with equal times keep
        // their received order.
        if (plans != null && !plans.isEmpty()) {
            // Order the plan entries by their time of day
            Collections.sort(plans,
                    (first, second) -> first.getHour() * 60 + first.getMinute() - (second.getHour() * 60 + second.getMinute()));
        }
        // The label is set before the write, so the saved row carries the device id.
        item.setLabel(uid);
        DatabaseHelper dbHelper = new AppDatabaseHelper();
        try {
            dbHelper.getDaoSession().getFeederPlanForDayBeanDao().insertOrReplace(item);
        } catch (Exception e) {
            // A failed write is logged but not rethrown, so the caller's chain still emits the
            // item.
            Logger.logError(e, "保存当天的喂食计划失败");
        } finally {
            dbHelper.close();
        }
        return item;
    }

    /**
     * Replaces the item's plan list with a new list holding only entries whose onOff is 1, e.g.
     * flags 1,0,1 leave two entries; a null or empty list is left as is, and the same item is
     * returned.
     */
    private static FeedingHistoryItem filterEnabledPlans(FeedingHistoryItem item) throws Exception {
        List<FeederPlanItemBean> plans = item.getPlans();
        if (plans != null && !plans.isEmpty()) {
            List<FeederPlanItemBean> enabledPlans = new ArrayList<>();
            for (FeederPlanItemBean plan : plans) {
                if (plan.getOnOff() == 1) {
                    enabledPlans.add(plan);
                }
            }
            item.setPlans(enabledPlans);
        }
        return item;
    }
}
