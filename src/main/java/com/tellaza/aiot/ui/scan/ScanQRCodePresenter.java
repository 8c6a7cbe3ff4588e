/*
 * Does the scan screen's background work: decoding a QR code from a picture file and matching
 * scanned text to a cached device type. Each job runs on the io scheduler and delivers its result
 * to the view on the main thread. The constructor registers the presenter with its view, so the
 * view must be passed in before any call is made.
 */
package com.tellaza.aiot.ui.scan;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.tellaza.aiot.codec.HobeianCode;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.util.Logger;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ScanQRCodePresenter implements ScanQRCodeContact.Presenter {

    private ScanQRCodeContact.View view;
    private LifecycleProvider<Lifecycle.Event> lifecycleProvider;
    private DeviceRepository deviceRepository;



    ScanQRCodePresenter(Context context, ScanQRCodeContact.View view, LifecycleProvider<Lifecycle.Event> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.deviceRepository = new DeviceRepository();
        this.view.setPresenter(this);
    }

    @Override
    public void decodeQRCodePic(String picturePath) {
        // The decode runs on an io thread; RxJava's emitter turns a null decode result into an
        // error, so a null result, like any thrown exception, ends in decodeImageQRCodeError.
        Single.create((SingleOnSubscribe<String>) (emitter -> emitter.onSuccess(QRCodeDecoder.syncDecodeQRCode(picturePath)))).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                // ignore
            }

            @Override
            public void onSuccess(String t) {
                view.decodeImageQRCodeSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError(e, "解析图片二维码");
                view.decodeImageQRCodeError();
            }
        });
    }


    @Override
    public void start() {

    }

    @Override
    public void getDeviceTypeInfo(final String qrCodeString) {
        // The cached list is mapped on an io thread, and the subscription is tied to the
        // lifecycle's ON_DESTROY event.
        deviceRepository.getDeviceTypeListFromCache()
                .observeOn(Schedulers.io())
                .map( deviceTypeList->{
                    int sensorType;
                    // Codes starting with "ZG:" have no matching device type
                    if(TextUtils.equals("ZG:",qrCodeString.substring(0,3)))
                    {
                        sensorType=0;
                        // RxJava 2 rejects a null returned from map with a NullPointerException,
                        // so this return and the no-match return below both reach onError rather
                        // than onSuccess.
                        return null;
                    }else
                    {
                        // Other codes use their first character as the type letter; for example, a
                        // code beginning with A is looked up as HobeianCode.letterToValue("A") and
                        // compared with each cached bean's getDevType.
                        String typeChar = qrCodeString.substring(0,1);
                        sensorType= HobeianCode.letterToValue(typeChar);
                    }
                    for (DeviceTypeBean deviceTypeBean : deviceTypeList) {
                            if(deviceTypeBean.getDevType()==sensorType) return deviceTypeBean;
                    }
                    return null;
                })
                .compose(lifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<DeviceTypeBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(DeviceTypeBean deviceTypeBean) {
                        view.gotoBindSensor(deviceTypeBean,qrCodeString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                        // A failure still opens binding with the raw code, only without a device
                        // type.
                        view.gotoBindSensor(null,qrCodeString);
                    }
                });
    }

}
