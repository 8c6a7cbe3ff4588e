package com.tellaza.aiot.ui.scan;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.f_2;

import com.tellaza.aiot.codec.QrCodeParser;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.repository.DeviceRepository;
import com.tellaza.aiot.util.Logger;

import d.p.a.b_2;

import f.a.d0;
import f.a.f0;
import f.a.g0;
import f.a.j0.b.a_2;

/**
 * Decodes QR images and resolves the device type for scanned codes, then reports results to the
 * view.
 */
public class ScanQRCodePresenter implements ScanQRCodeContact.Presenter {

    private ScanQRCodeContact.View view;
    private b_2<f_2.a_2> lifecycleProvider;
    private DeviceRepository deviceRepository;



    /**
     * Registers itself with the view during construction.
     */
    ScanQRCodePresenter(Context context, ScanQRCodeContact.View view, b_2<f_2.a_2> lifecycleProvider) {
        this.view = view;
        this.lifecycleProvider = lifecycleProvider;
        this.deviceRepository = new DeviceRepository();
        this.view.setPresenter(this);
    }

    @Override
    public void decodeQRCodePic(String picturePath) {
        // Decodes the image at picturePath. Success passes the text on; any error shows the error
        // dialog.
        d0.a((g0<String>) (emitter -> emitter.onSuccess(cn.bingoogolapple.qrcode.zxing.a_2.a(picturePath)))).b(f.a.r0.b_2.b()).a(a_2.a()).a(new f0<String>() {
            @Override
            public void onSubscribe(f.a.k0.b_2 d) {
                // ignore
            }

            @Override
            public void onSuccess(String t) {
                view.decodeImageQRCodeSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                // The error is logged before the view is told.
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
        // Finds the cached device type that matches the code's leading character.
        deviceRepository.getDeviceTypeListFromCache()
                .a(f.a.r0.b_2.b())
                .d( deviceTypeList->{
                    int sensorType;
                    // Codes starting with "ZG:" have no matching device type
                    if(TextUtils.equals("ZG:",qrCodeString.substring(0,3)))
                    {
                        sensorType=0;
                        return null;
                    }else
                    {
                        // Only the first character sets the type, and it is mapped through
                        // letterToValue.
                        String typeChar = qrCodeString.substring(0,1);
                        sensorType= QrCodeParser.letterToValue(typeChar);
                    }
                    // The first bean whose type matches wins.
                    for (DeviceTypeBean deviceTypeBean : deviceTypeList) {
                            if(deviceTypeBean.getDevType()==sensorType) return deviceTypeBean;
                    }
                    return null;
                })
                .a(lifecycleProvider.a(f_2.a_2.ON_DESTROY))
                .a(a_2.a())
                .a(new f0<DeviceTypeBean>() {
                    @Override
                    public void onSubscribe(f.a.k0.b_2 d) {
                        // ignore
                    }

                    @Override
                    public void onSuccess(DeviceTypeBean deviceTypeBean) {
                        view.gotoBindSensor(deviceTypeBean,qrCodeString);
                    }

                    // A failed lookup still moves on to binding, with no device type.
                    @Override
                    public void onError(Throwable e) {
                        Logger.logError(e, "获取设备类型失败");
                        view.gotoBindSensor(null,qrCodeString);
                    }
                });
    }

}
