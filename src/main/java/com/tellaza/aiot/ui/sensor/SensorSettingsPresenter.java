/*
 * Runs the sensor settings screen's data requests and passes results to the view. Each request is
 * an RxJava chain bound to the lifecycle provider, so it is disposed at ON_DESTROY, and its
 * results are delivered on the Android main thread. Edits and deletions go through the repository
 * behind a cancellable progress dialog, and on success they post UPDATE_DEVICE_LIST with false on
 * the global bus. The gateway and type-name lookups scan a list and call the view only on a match.
 * The constructor registers this presenter with the view, so the view has its presenter as soon as
 * this object exists.
 */
package com.tellaza.aiot.ui.sensor;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.BaseResponse;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.error.ErrorMessageResolver;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SensorSettingsPresenter implements SensorSettingsContact.Presenter {
    private final DeviceRepository deviceRepository;
    private SensorSettingsContact.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    private Context context;
    /**
     * Bus key posted with the value false after an edit or delete succeeds.
     */
    private final static String UPDATE_DEVICE_LIST_KEY = "UPDATE_DEVICE_LIST";

    SensorSettingsPresenter(Context context,
                            SensorSettingsContact.View view,
                            LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.context = context;
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.deviceRepository = new DeviceRepository();
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void changeDeviceInfo(DeviceInfoBean infoBean) {
        // bindUntilEvent disposes the request when the screen reaches ON_DESTROY; doFinally hides
        // the dialog after success, after error, or after that disposal.
        deviceRepository.setSensor(infoBean).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> view.dismissProgressDialog()).subscribe(new SingleObserver<BaseResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Cancelling the progress dialog disposes the request, so neither onSuccess nor
                // onError runs; doFinally still dismisses the dialog.
                view.showProgressDialog(d::dispose);
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                AppInjector.component.globalBus().post(UPDATE_DEVICE_LIST_KEY, false);
                view.showSuccess(baseResponse.getMessage());
                // The screen is updated with the bean that was sent, not with data from the
                // response; the response supplies only the success message.
                view.setDeviceInfo(infoBean);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e, "修改设备信息");
                view.showError(ErrorMessageResolver.toUserMessage(e));
            }
        });
    }

    @Override
    public void deleteDevice(String uid, String gatewayUid) {
        // The repository takes the gateway uid first and the sensor uid second, the reverse of
        // this method's parameter order.
        deviceRepository.deleteSensor(gatewayUid, uid).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .observeOn(AndroidSchedulers.mainThread()).doFinally(() -> view.dismissProgressDialog())
                        .subscribe(new SingleObserver<BaseResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                view.showProgressDialog(d::dispose);
                            }

                            @Override
                            public void onSuccess(BaseResponse baseResponse) {
                                view.deleteDeviceSuccess();
                                AppInjector.component.globalBus().post(UPDATE_DEVICE_LIST_KEY, false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the view gets both the message and deleteDeviceError,
                                // and nothing is posted on the bus, so device lists are not told
                                // to refresh.
                                view.showError(ErrorMessageResolver.toUserMessage(e));
                                view.deleteDeviceError();
                                Logger.logError(e, "删除设备");
                            }
                        });
    }

    @Override
    public void getDeviceGateway(String gatewayUid) {
        // The list scan runs on an io thread and emits the first device whose uid equals
        // gatewayUid, then stops; TextUtils.equals treats two nulls as equal, so a null gatewayUid
        // matches a device whose uid is null.
        Maybe.create((MaybeOnSubscribe<DeviceInfoBean>) emitter -> {
            List<DeviceInfoBean> list = DeviceInfoListTool.getDeviceList();
            for (DeviceInfoBean deviceInfoBean : list) {
                if (TextUtils.equals(gatewayUid, deviceInfoBean.getUid())) {
                    emitter.onSuccess(deviceInfoBean);
                    return;
                }
            }
            // No match completes the Maybe empty, and the empty onComplete leaves the view as it
            // was.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MaybeObserver<DeviceInfoBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(DeviceInfoBean deviceInfoBean) {
                            view.showDeviceGateway(deviceInfoBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    @Override
    public void getDeviceTypeName(int devType) {
        // The type list is fetched with subscription on io, then scanned on the computation
        // scheduler. The first entry whose getDevType equals devType wins: for example, devType 3
        // picks the first bean reporting 3. If none matches, the Maybe completes empty and the
        // title is left unchanged.
        deviceRepository.getDeviceTypeList().observeOn(Schedulers.computation()).flatMapMaybe(deviceTypeBeans -> Maybe.create((MaybeOnSubscribe<DeviceTypeBean>) emitter -> {
            for (DeviceTypeBean deviceTypeBean : deviceTypeBeans) {
                if (devType == deviceTypeBean.getDevType()) {
                    emitter.onSuccess(deviceTypeBean);
                    return;
                }
            }
            emitter.onComplete();
        })).subscribeOn(Schedulers.io()).compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new MaybeObserver<DeviceTypeBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onSuccess(DeviceTypeBean deviceTypeBean) {
                                // The type name and the resource text are joined with no separator
                                // added, so any spacing between them has to come from the resource
                                // string.
                                view.setTitle(deviceTypeBean.getName() + context.getString(R.string.sensor_settings_sensor_setting));
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
    }

    @Override
    public void getDeviceSensorBean(String gatewayUid) {

    }
}
