/*
 * Sends the share-device request for DeviceShareActivity. The constructor stores the view and
 * lifecycle provider and calls view.setPresenter(this), so constructing it wires the pair; start
 * does nothing. shareDevice takes the token from the app's AuthBean, calls the device service on
 * the io scheduler, binds the call to ON_DESTROY, and handles results on the main thread. A
 * progress dialog stays open from subscription until the call ends.
 */
package com.tellaza.aiot.ui.device.member.share;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SharePresenter implements ShareDeviceContract.Presenter {

    private ShareDeviceContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    public SharePresenter(Context context, ShareDeviceContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void shareDevice(String deviceId, String account, int authority) {
        AuthBean authBean = App.instance.getAuthBean();
        AppInjector.component.serviceManager().getDeviceService().shareDevice(authBean.getToken(), deviceId, account, authority)
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog gets d::dispose, so cancelling it drops the request; then
                        // neither onSuccess nor onError runs, but doFinally still dismisses.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Shows the server's message first, then shareSuccess finishes the
                        // activity.
                        view.showSuccess(baseResponse.getMessage());
                        view.shareSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is turned into user-facing text for display and logged
                        // separately with its full detail.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "分享设备");
                    }
                });
    }
}
