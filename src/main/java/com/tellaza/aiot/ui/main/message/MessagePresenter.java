/*
 * Carries out the message list's server calls for a BaseMessageContract.View. Every method follows
 * the same chain: the service call on the io scheduler, bound to ON_DESTROY of lifecycleProvider,
 * observed on the main thread, and the result reported to the view. The delete, delete-all and
 * share calls also show a progress dialog whose cancel disposes the request, and they close it in
 * doFinally.
 */
package com.tellaza.aiot.ui.main.message;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.App;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads, deletes and answers the messages of a message list for its view. Every request uses the
 * token of the signed-in account and is tied to ON_DESTROY of the view.
 */
public class MessagePresenter implements BaseMessageContract.Presenter {

    /**
     * The view and the lifecycle are set once in the constructor, which also registers this
     * presenter with the view. The view must therefore be ready to take setPresenter while it is
     * being constructed.
     */
    private BaseMessageContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    public MessagePresenter(Context context, BaseMessageContract.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Marks the message read on the server, then in the list, so the row shows it read.
     */
    @Override
    public void readMessage(int position, MessageBean messageBean) {
        AuthBean authBean = App.instance.getAuthBean();
        AppInjector.component.serviceManager().getMessageService().readMessage(authBean.getToken(), messageBean.getId())
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The bean in the adapter's list is updated in place, so the view only
                        // needs to refresh to drop the unread mark.
                        messageBean.setUnRead(0);
                        view.readMessageSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed read is only logged; the message stays unread and no error is
                        // shown.
                        Logger.logError(e, "阅读消息");
                    }
                });
    }

    @Override
    public void deleteMessage(int position, MessageBean messageBean) {
        AuthBean authBean = App.instance.getAuthBean();
        // doFinally closes the dialog whether the delete succeeds, fails or is cancelled through
        // the dialog.
        AppInjector.component.serviceManager().getMessageService().deleteMessage(authBean.getToken(), messageBean.getId())
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog gets this Disposable, so cancelling it stops the request and
                        // triggers doFinally.
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The position is handed back unchanged so the view removes that same row.
                        view.deleteMessageSuccess(position);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "删除消息");
                    }
                });
    }

    /**
     * Answers a share request with the authority picked in the dialog: 1 agrees, 0 refuses.
     */
    @Override
    public void agreeShareDevice(int position, MessageBean messageBean, int authorityType, boolean agree) {
        AuthBean authBean = App.instance.getAuthBean();
        // The share request's uid and target user come from the message's parameter, not from the
        // signed-in account.
        MessageBean.Parameter parameter = messageBean.getParameter();
        AppInjector.component.serviceManager().getDeviceService()
                .agreeShareDevice(authBean.getToken(), parameter.getUid(), parameter.getToUser(), authorityType, agree ? 1 : 0)
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The server's own message is shown as the confirmation text.
                        view.showSuccess(baseResponse.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "同意分享设备");
                    }
                });
    }

    @Override
    public void deleteAllMessage(int messageType) {
        AuthBean authBean = App.instance.getAuthBean();
        // messageType selects which category's messages the server deletes; the list is left to
        // the view, through deleteAllMessageSuccess.
        AppInjector.component.serviceManager().getMessageService().deleteAllMessage(authBean.getToken(), messageType)
                .subscribeOn(Schedulers.io())
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> view.dismissProgressDialog())
                .subscribe(new SingleObserver<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.showProgressDialog(d::dispose);
                    }

                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        view.deleteAllMessageSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "删除全部消息");
                    }
                });
    }
}
