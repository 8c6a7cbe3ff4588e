/*
 * Pairs the scan screen with its presenter: the presenter decodes gallery pictures and looks up
 * device types, then reports back through the three view callbacks.
 */
package com.tellaza.aiot.ui.scan;

import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface ScanQRCodeContact {


    interface View extends BaseView<Presenter>
    {
        void decodeImageQRCodeError();
        void gotoBindSensor(DeviceTypeBean bean,String sensorImeiDataString);
        void decodeImageQRCodeSuccess(String qrString);
    }

    interface Presenter extends IPresenter
    {
        void decodeQRCodePic(String picturePath);
        void getDeviceTypeInfo(String qrString);
    }

}
