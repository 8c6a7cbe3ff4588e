/*
 * Fetches a device's member list and cancels a member's share through DeviceRepository, and
 * delivers results to the view on the main thread. The constructor hands itself to the view
 * through setPresenter, which is how the activity obtains it. Both requests are composed with
 * bindUntilEvent(ON_DESTROY), which ties them to the screen's lifecycle.
 */
package com.tellaza.aiot.ui.device.member;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceMemberPresenter implements DeviceMemberContract.Presenter {

    private DeviceMemberContract.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;

    private DeviceRepository repository;

    DeviceMemberPresenter(Context context, DeviceMemberContract.View view,
                          LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.repository = new DeviceRepository();

        // Runs after the fields are set, so the view never holds a presenter whose repository is
        // still null.
        view.setPresenter(this);
    }

    @Override
    public void getDeviceMemberList(String deviceId) {
        repository.getDeviceMemberList(deviceId)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<DeviceMemberBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceMemberBean> list) {
                        view.onNetResponseSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the refresh indicator before showing the message, so a failed load
                        // does not leave the spinner running.
                        view.onResponseError();
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设备成员列表");
                    }
                });
    }

    @Override
    public void deleteDeviceMember(String deviceId, String userName, final int position) {
        repository.cancelShareDevice(deviceId, userName)
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        // A failed delete leaves the row in place and only reports the error.
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设备成员列表");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Sends back the position the delete was requested for, so the view
                        // removes that row.
                        view.onDeleteSuccess(position);
                    }
                });
    }

    @Override
    public void start() {
    }
}
