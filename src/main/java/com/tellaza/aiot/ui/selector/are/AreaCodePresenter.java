/*
 * Loads the area code list from the user service and filters it locally for search. requestNetData
 * fetches on an IO thread, gives the list to the view on the main thread and keeps it in
 * areaCodes. search then filters that stored list on the computation scheduler and sends the
 * matches back through the same view success callback. Until a fetch succeeds, areaCodes is empty,
 * so any search yields an empty list.
 */
package com.tellaza.aiot.ui.selector.are;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.net.error.ErrorMessageResolver;

import com.github.promeg.pinyinhelper.Pinyin;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AreaCodePresenter implements AreCodeContract.Presenter {

    private AreCodeContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    /**
     * Holds the last successful network result, which search reads. Each fetch replaces it rather
     * than merging into it.
     */
    private List<AreaCodeBean> areaCodes = new ArrayList<>();

    AreaCodePresenter(AreCodeContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        // Registers with the view so it can call search and the request methods.
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestCacheData() {
        // No local cache is kept, so the view is always given an empty list here.
        view.onCacheResponseSuccess(new ArrayList<>());
    }

    @Override
    public void requestNetData() {
        // The list is unwrapped from BaseResponse, and the chain is bound to ON_DESTROY so no
        // result reaches a destroyed view.
        AppInjector.component.serviceManager().getUserService()
                .getAreCodeList()
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AreaCodeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> data) {
                        view.onNetResponseSuccess(data);
                        // Stored after the view is updated; later searches filter this list.
                        areaCodes = data;
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取国际区码");
                        // Shows a user-facing message first, then lets the list view handle the
                        // failure state.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        view.onResponseError(e);
                    }
                });
    }

    @Override
    public void search(String search) {
        // Runs off the main thread. An empty query passes the stored list itself through rather
        // than a copy.
        Single.just(areaCodes)
                .observeOn(Schedulers.computation())
                .map(data -> {
                    List<AreaCodeBean> searchDataList = new ArrayList<>();
                    if (search.isEmpty()) {
                        searchDataList = data;
                    } else {
                        for (AreaCodeBean item : data) {

                            // An item is kept when the query is found in its name or its code. For
                            // example, "86" can match by code, and "zhong" can match the pinyin of
                            // a Chinese name.
                            if (matches(search, item.getName()) || matches(search, item.getCode())) {
                                searchDataList.add(item);
                            }
                        }
                    }
                    return searchDataList;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<AreaCodeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<AreaCodeBean> strings) {
                        // Reuses the network success callback, so the view re-sorts and redisplays
                        // the filtered list the same way it shows a fresh fetch.
                        view.onNetResponseSuccess(strings);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    // Matches the keyword against the text itself, then against its pinyin form
    private boolean matches(String keyword, String target) {
        // An empty keyword matches everything. An empty or null target never matches.
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        if (TextUtils.isEmpty(target)) {
            return false;
        }

        // Pattern.quote makes the keyword literal, so "+1" matches a plus sign instead of being
        // read as a regex. Upper-casing lines the keyword up with the pinyin text, which the
        // second pattern compares case-sensitively.
        keyword = Pattern.quote(keyword.toUpperCase());
        target = target.toUpperCase();
        return Pattern.compile(keyword, Pattern.CASE_INSENSITIVE).matcher(target).find()
                || Pattern.compile(keyword).matcher(Pinyin.toPinyin(target, "")
).find();
    }
}
