/*
 * Loads the feedback list for FeedbackListActivity. The constructor hands itself to the view.
 * requestNetData then fetches entries with the stored auth token on the io scheduler and delivers
 * them on the main thread, either to onNetResponseSuccess or, on failure, to showError followed by
 * onResponseError. There is no cache, and start does nothing.
 */
package com.tellaza.aiot.ui.feedback.list;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.FeedbackBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListPresenter implements FeedbackListContract.Presenter {
    private FeedbackListContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    public FeedbackListPresenter(FeedbackListContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        view.setPresenter(this);
    }

    @Override
    public void requestCacheData() {
        // No local cache is kept, so the view always receives an empty list here.
        view.onCacheResponseSuccess(new ArrayList<>());
    }

    @Override
    public void requestNetData() {
        AuthBean auth = App.getInstance().getAuthBean();
        AppInjector.component.serviceManager()
                .getSystemService()
                .getFeedbackList(auth.getToken())
                .subscribeOn(Schedulers.io())
                .map(BaseResponse::getData)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FeedbackBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<FeedbackBean> data) {
                        view.onNetResponseSuccess(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The readable message is shown first, then the raw error is passed on to
                        // the view.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        view.onResponseError(e);
                    }
                });
    }

    @Override
    public void start() {

    }
}
