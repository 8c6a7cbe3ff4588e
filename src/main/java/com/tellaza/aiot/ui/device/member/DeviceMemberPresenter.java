package com.tellaza.aiot.ui.device.member;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;

import d.p.a.b_2;

import f.a.f0;
import f.a.j0.b.a_2;

import java.util.List;

/**
 * Loads and removes device members through DeviceRepository and reports the outcome to the view.
 */
public class DeviceMemberPresenter implements DeviceMemberContract.Presenter {

    private DeviceMemberContract.View view;
    private b_2<Lifecycle.Event> lifecycleProvider;

    private DeviceRepository repository;

    DeviceMemberPresenter(Context context, DeviceMemberContract.View view,
                          b_2<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.repository = new DeviceRepository();

        // Registers last, after all fields are assigned, so the view may call back at once.
        view.setPresenter(this);
    }

    @Override
    public void getDeviceMemberList(String deviceId) {
        // Both requests pass Lifecycle.Event.ON_DESTROY to the lifecycle provider before reaching
        // the view.
        repository.getDeviceMemberList(deviceId)
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<List<DeviceMemberBean>>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(List<DeviceMemberBean> list) {
                        view.onNetResponseSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told of the failure before the message is shown.
                        view.onResponseError();
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设备成员列表");
                    }
                });
    }

    @Override
    public void deleteDeviceMember(String deviceId, String userName, final int position) {
        // userName identifies the member. position is not sent; it is only handed back on success.
        repository.cancelShareDevice(deviceId, userName)
                .a(lifecycleProvider.a(Lifecycle.Event.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<BaseResponse>() {

                    @Override
                    public void onError(Throwable e) {
                        view.showError(ErrorMessageResolver.toUserMessage(e));
                        Logger.logError(e, "获取设备成员列表");
                    }

                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Any success removes the row; the response content is not inspected.
                        view.onDeleteSuccess(position);
                    }
                });
    }

    @Override
    public void start() {
    }
}
