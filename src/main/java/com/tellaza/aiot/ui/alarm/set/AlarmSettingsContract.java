/*
 * Pairs a presenter that loads, caches and changes a device's alarm settings and device record
 * with the view that displays them and reacts to the results. The view calls presenter methods
 * keyed by a device identifier, and the presenter answers through the View callbacks, such as
 * showSettingsInfo for fetched settings or setDeviceInfo after a change.
 */
package com.tellaza.aiot.ui.alarm.set;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface AlarmSettingsContract {
  interface Presenter extends IPresenter {
    void getDBDeviceSetBean(String uid);

    void saveDeviceSetBeanToDB(String uid, DeviceSettings dbSetsInfo);

    void getSettingsInfo(String uid);

    void setKeyLock(String uid, int lock);

    /**
     * The activity passes the current time in epoch seconds and the local time zone offset in
     * minutes.
     */
    void syncTimeZone(String uid, long seconds, int time);

    void changeDeviceInfo(DeviceInfoBean deviceInfoBean);

    void getDeviceType();

    void deleteDevice(String uid);

    void rebootDevice(String uid);

    void factoryReset(String uid);

    void setScreensaver(String sn, int model);
  }

  interface View extends BaseView<Presenter> {

    void showSettingsInfo(DeviceSettings settings);

    void setDeviceInfo(DeviceInfoBean info);

    void deleteDeviceSuccess();

    void deleteDeviceError();

    void goToNetConfig(DeviceTypeBean typeData);
  }
}
