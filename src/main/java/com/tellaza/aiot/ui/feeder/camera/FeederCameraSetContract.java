/*
 * Declares the presenter and view pair for a feeder camera's settings screen: the presenter loads,
 * updates and stores settings and device info and sends device commands, while the view receives
 * settings, device info, a device type and the outcome of deleting the device.
 */
package com.tellaza.aiot.ui.feeder.camera;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface FeederCameraSetContract {

    interface Presenter extends IPresenter {

        void getFeederSettingsInfo(String did);

        /**
         * Takes an id, the new int value and the FeederSetBean that the change belongs to.
         */
        void updateFeederSetUp(String cid, int value, FeederSetBean item);

        void getDeviceType();

        void getDBDeviceSetBean(String id);

        void saveDeviceSetBeanToDB(String name, FeederSetBean setBean);

        void changeDeviceInfo(DeviceInfoBean bean);

        void deleteDevice(String did);

        void setRecordMode(String id, int recordingMode);

        void setDeviceDpi(String id, int deviceDpi);

        /**
         * The time comes as epoch milliseconds, with the time zone passed as a separate int.
         */
        void syncFeederTime(String id, long timeInMillis, int timeZone);

        void formatSDCard(String did);

        void factoryReset(String did);
    }

    interface View extends BaseView<Presenter> {

        void showSettingsInfo(FeederSetBean result);

        void setDeviceInfo(DeviceInfoBean bean);

        void goToNetConfig(DeviceTypeBean deviceType);

        void deleteDeviceSuccess();

        void deleteDeviceError();
    }

}
