/*
 * Loads a feeder's plan data for the plan screen from the device and from the local database, and
 * delivers each result to the view on the main thread. Remote loads publish a Gson-serialized
 * request over MQTT, turn the reply callback into a Maybe, parse the reply, and remove the
 * per-request callback when the stream ends. The plan history reply is also written to the
 * database and then counted into calendar marks per day. Cached loads query greenDAO tables on the
 * io scheduler, each opening and closing its own AppDatabaseHelper. The remote loads and the
 * cached current-plan read are cut off at ON_DESTROY of the lifecycle given to the constructor.
 */
package com.tellaza.aiot.ui.feeder.plan;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.haibin.calendarview.Calendar;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.data.greendao.gen.FeederAllHistoryBeanDao;
import com.tellaza.aiot.data.greendao.gen.FeederPlanForDayBeanDao;
import com.tellaza.aiot.data.mqtt.MqttRequestBean;
import com.tellaza.aiot.data.dbentity.DailyHistory;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.exception.AppException;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.utils.TimeUtil;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 喂食计划数据管理
 */
public class FeederPlanPresenter implements FeederPlanContract.Presenter {

    /**
     * Receives every result and error; all calls on it happen on the main thread through
     * observeOn.
     */
    private FeederPlanContract.View view;
    /**
     * bindUntilEvent(ON_DESTROY) on this provider ends the bound streams once the screen is
     * destroyed, so no result reaches a destroyed view.
     */
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    FeederPlanPresenter(Context context, FeederPlanContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        // Registers this presenter with the view at once, so the view can call it as soon as
        // construction returns.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {}

    /**
     * Fetches today's plan from the device: the reply JSON is parsed into a FeedingHistoryItem,
     * passed through FeedPlanCacheWriter(uid) on the computation scheduler, and handed to
     * setCurrentFeedPlan on the main thread.
     */
    @Override
    public void getCurrentFeedPlan(String uid) {
        //获取当天喂食计划
        MqttRequestBean requestBean = new MqttRequestBean(85, "app/" + uid, System.currentTimeMillis() / 1000);
        // The request is serialized and published inside the create lambda, so publishing runs on
        // the io thread chosen by subscribeOn; its timestamp is in whole seconds (milliseconds
        // divided by 1000).
        Maybe.create((MaybeOnSubscribe<String>) emitter -> {
            final String json = AppInjector.component.gson().toJson(requestBean);
            MqttManager.getInstance().publishToDevice(85, uid, json, new EmitterMqttCallback(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .map(json -> AppInjector.component.gson().fromJson(json, FeedingHistoryItem.class))
                .observeOn(Schedulers.computation())
                .map(new FeedPlanCacheWriter(uid))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs after success, error, empty completion or disposal, so the
                    // callback registered under uid and 85 is removed and the progress dialog
                    // closed on every exit.
                    MqttManager.getInstance().removePublicCallback(uid, 85);
                    view.dismissProgressDialog();
                })
                .subscribe(new MaybeObserver<FeedingHistoryItem>() {

                    @Override
                    public void onSuccess(FeedingHistoryItem feedingHistoryItem) {
                        view.setCurrentFeedPlan(feedingHistoryItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取当天喂食计划");
                        // AppException is only reported to the view as a failed plan load. Any
                        // other error is both shown and reported.
                        if (e instanceof AppException) {
                            view.getCurrentFeederPlanError(true, ErrorMessageResolver.toUserMessage(e));
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        view.getCurrentFeederPlanError(true, ErrorMessageResolver.toUserMessage(e));
                    }

                    // Reached without a value when the stream ends empty, such as an ON_DESTROY
                    // cut-off before the reply; the view then gets only the doFinally cleanup.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                });
    }

    /**
     * Shows the cached plan for today: at most one FeederPlanForDayBeanDao row whose Uid matches.
     * With no row nothing reaches the view; failures are only logged.
     */
    @Override
    public void getCurrentFeedPlanFromDB(String uid) {
        //展示缓存的当天喂食计划
        Maybe.create((MaybeOnSubscribe<FeedingHistoryItem>) emitter -> {
            DatabaseHelper helper = new AppDatabaseHelper();
            try {
                FeedingHistoryItem item = helper.getDaoSession().getFeederPlanForDayBeanDao()
                        .queryBuilder()
                        .where(FeederPlanForDayBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique();
                // unique() returns null when nothing matches, and a Maybe cannot emit null, so the
                // empty case completes instead.
                if (item != null) {
                    emitter.onSuccess(item);
                } else {
                    emitter.onComplete();
                }
            } finally {
                // The helper is closed even when the query throws.
                helper.close();
            }
        })
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setCurrentFeedPlan, e -> Logger.logError(e, "获取缓存的当天喂食计划"));
    }

    /**
     * Fetches the full plan history from the device, stores it in FeederAllHistoryBeanDao on the
     * io scheduler, and sends the resulting calendar marks to setCalendarScheme; unlike the
     * current-plan load it shows no progress dialog.
     */
    @Override
    public void getFeedPlanHistory(String uid) {
        //获取喂食计划历史
        MqttRequestBean requestBean = new MqttRequestBean(80, "app/" + uid, System.currentTimeMillis() / 1000);
        Maybe.create((MaybeOnSubscribe<String>) emitter -> {
                    final String json = AppInjector.component.gson().toJson(requestBean);
                    // This callback also drops a success that arrives after the Maybe was
                    // disposed.
                    MqttManager.getInstance().publishToDevice(80, uid, json, new SafeEmitterMqttCallback(this, emitter));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(json -> {
                    DailyHistory dailyHistory = AppInjector.component.gson().fromJson(json, DailyHistory.class);
                    // The reply is tagged with uid through setDate before it is stored.
                    dailyHistory.setDate(uid);
                    DatabaseHelper helper = new AppDatabaseHelper();
                    try {
                        // insertOrReplaceInTx replaces an existing row with the same key, so the
                        // newest reply becomes the cached history.
                        helper.getDaoSession().getFeederAllHistoryBeanDao().insertOrReplaceInTx(dailyHistory);
                    } finally {
                        helper.close();
                    }
                    // The stored object continues down the chain to be turned into calendar marks.
                    return dailyHistory;
                })
                .map(allHisBean -> buildCalendarSchemes(allHisBean.getHistoryItems()))
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> MqttManager.getInstance().removePublicCallback(uid, 80))
                .subscribe(new MaybeObserver<Map<String, Calendar>>() {

                    @Override
                    public void onSuccess(Map<String, Calendar> calendarSchemeMap) {
                        view.setCalendarScheme(calendarSchemeMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // AppException failures are dropped with no message and no log; any other
                        // error is shown and then logged.
                        if (e instanceof AppException) {
                            return;
                        }
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取喂食计划历史");
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * 从缓存获取喂食计划历史
     *
     * @param uid 设备id
     */
    @Override
    public void getCacheFeedPlanHistory(String uid) {
        //展示历史喂食计划
        Single.create((SingleOnSubscribe<DailyHistory>) emitter -> {
            DatabaseHelper helper = new AppDatabaseHelper();
            try {
                // Reads the first history row for uid. With no match unique() returns null, and
                // RxJava 2 turns onSuccess(null) into a NullPointerException, so the error is only
                // logged and the calendar keeps its current marks.
                emitter.onSuccess(helper.getDaoSession().getFeederAllHistoryBeanDao()
                        .queryBuilder()
                        .where(FeederAllHistoryBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique());
            } catch (Exception e) {
                // Query failures become the Single's error; the finally block still closes the
                // helper.
                emitter.onError(e);
            } finally {
                helper.close();
            }
        }).subscribeOn(Schedulers.io())
                .map(allHisBean -> buildCalendarSchemes(allHisBean.getHistoryItems()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Map<String, Calendar>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Map<String, Calendar> calendarSchemeMap) {
                        view.setCalendarScheme(calendarSchemeMap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取缓存的喂食计划历史");
                    }
                });
    }

    /**
     * Finds in the cached history for uid the first item whose formatted time equals date,
     * compared with TextUtils.equals, and sends it to setFeederHistory on the main thread; any
     * miss or failure sends null instead.
     */
    @Override
    public void getCacheFeedPlanHistoryForDate(String uid, String date) {
        Single.create((SingleOnSubscribe<FeedingHistoryItem>) emitter -> {
            DailyHistory dailyHistory = new DailyHistory();
            DatabaseHelper helper = new AppDatabaseHelper();
            try {
                dailyHistory = helper.getDaoSession().getFeederAllHistoryBeanDao()
                        .queryBuilder()
                        .where(FeederAllHistoryBeanDao.Properties.Uid.eq(uid))
                        .limit(1)
                        .unique();
            } catch (Exception e) {
                emitter.onError(e);
            } finally {
                helper.close();
            }
            List<FeedingHistoryItem> items = dailyHistory.getHistoryItems();
            // A null or empty item list and a list without a matching date both end in the same
            // error, so the view sees null either way.
            if (items != null && !items.isEmpty()) {
                for (FeedingHistoryItem item : items) {
                    if (TextUtils.equals(item.getFormattedTime(), date)) {
                        // return stops the scan at the first match; later items with the same date
                        // are ignored.
                        emitter.onSuccess(item);
                        return;
                    }
                }
                emitter.onError(new Exception("没有历史记录"));
            } else {
                emitter.onError(new Exception("没有历史记录"));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<FeedingHistoryItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(FeedingHistoryItem feedingHistoryItem) {
                        view.setFeederHistory(feedingHistoryItem);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, the not-found case included, clears the view's history
                        // display by passing null.
                        view.setFeederHistory(null);
                    }
                });
    }

    /**
     * 按一天中的时间先后排序喂食计划，并记录设备id
     *
     * @param uid  设备id
     * @param item 喂食记录
     * @return 排序后的喂食记录
     */
    static FeedingHistoryItem sortPlans(String uid, FeedingHistoryItem item) throws Exception {
        // Orders plans by minutes since midnight (hour * 60 + minute) on an array copy: for each i
        // the inner loop walks j down from the end and swaps in any later plan earlier than
        // beans[i], so beans[i] ends as the earliest of the rest. Example: 08:30 (510) at i and
        // 07:45 (465) at j are swapped.
        List<FeederPlanItemBean> plans = item.getPlans();
        // A null or empty plan list is left as is, but the label is still set to uid.
        if (plans != null && !plans.isEmpty()) {
            FeederPlanItemBean[] beans = plans.toArray(new FeederPlanItemBean[0]);
            for (int i = 0; i < beans.length; i++) {
                for (int j = beans.length - 1; j > i; j--) {
                    if (beans[i].getHour() * 60 + beans[i].getMinute()
                            > beans[j].getHour() * 60 + beans[j].getMinute()) {
                        FeederPlanItemBean bean = beans[i];
                        beans[i] = beans[j];
                        beans[j] = bean;
                    }
                }
            }
            // The sorted array is wrapped in a new ArrayList, which, unlike Arrays.asList alone,
            // can grow.
            item.setPlans(new ArrayList<>(Arrays.asList(beans)));
        }
        item.setLabel(uid);
        return item;
    }

    /**
     * 生成日历标记
     *
     * @param list 历史记录
     * @return 日历标记
     */
    private Map<String, Calendar> buildCalendarSchemes(List<FeedingHistoryItem> list) {
        // Counts items per formatted time: the first item of a key creates a mark with scheme "1",
        // and each later one adds one to the parsed scheme. Example: times A, A, B give A → "2"
        // and B → "1".
        Map<String, Calendar> map = new HashMap<>();
        // list must not be null; a null throws NullPointerException inside the calling map step,
        // which sends it to that stream's onError.
        for (FeedingHistoryItem item : list) {
            // Items with a null or empty formatted time get no mark.
            if (item.getFormattedTime() != null && !item.getFormattedTime().isEmpty()) {
                if (map.get(item.getFormattedTime()) != null) {
                    Calendar oldCalendar = map.get(item.getFormattedTime());
                    // A scheme that does not parse as an integer stays unchanged; the exception is
                    // swallowed.
                    try {
                        String oldScheme = oldCalendar.getScheme();
                        int newS = Integer.parseInt(oldScheme) + 1;
                        oldCalendar.setScheme(String.valueOf(newS));
                        map.put(item.getFormattedTime(), oldCalendar);
                    } catch (Exception e) {
                    }
                } else {
                    // The mark's date comes from the timestamp multiplied by 1000 as a long, not
                    // from the formatted time used as the key, so the first item of each key
                    // decides the date.
                    Calendar calendar = createScheme(TimeUtil.getYear(item.getTimestamp() * 1000L),
                            TimeUtil.getMonth(item.getTimestamp() * 1000L),
                            TimeUtil.getDay(item.getTimestamp() * 1000L),
                            "1");
                    map.put(item.getFormattedTime(), calendar);
                }
            }
        }
        //以日历标记的字符串形式作为key
        Map<String, Calendar> newMap = new HashMap<>();
        // If two formatted times yield Calendars with the same toString, only one survives,
        // whichever the HashMap iterates last.
        for (Map.Entry<String, Calendar> entry : map.entrySet()) {
            newMap.put(entry.getValue().toString(), entry.getValue());
        }
        return newMap;
    }

    /**
     * 创建标记
     *
     * @param year  年
     * @param month 月
     * @param day   日
     * @param text  标记文字
     * @return 日历标记
     */
    private Calendar createScheme(int year, int month, int day, String text) {
        // Year, month and day are stored as given, with no conversion; every mark gets the same
        // fixed ARGB colour and text as its scheme.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(0xFF40DB25);
        calendar.setScheme(text);
        return calendar;
    }

}
