/*
 * Contract pairing the sensor settings screen with its presenter: the presenter looks up the
 * gateway and the device type name, sends sensor edits and deletions, and reports back through
 * View callbacks such as showDeviceGateway, setTitle and the delete success and error calls.
 */
package com.tellaza.aiot.ui.sensor;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface SensorSettingsContact {
    interface View extends BaseView<Presenter> {
        void showDeviceGateway(DeviceInfoBean deviceInfoBean);

        void setTitle(String deviceTypeName);

        void setDeviceInfo(DeviceInfoBean sensor);

        void showDeviceSensor(DeviceInfoBean gateway);

        void deleteDeviceSuccess();

        void deleteDeviceError();
    }

    interface Presenter extends IPresenter {
        void getDeviceGateway(String gatewayUid);

        void getDeviceTypeName(int devType);

        void getDeviceSensorBean(String uid);

        void changeDeviceInfo(DeviceInfoBean infoBean);

        void deleteDevice(String uid, String gatewayUid);
    }
}
