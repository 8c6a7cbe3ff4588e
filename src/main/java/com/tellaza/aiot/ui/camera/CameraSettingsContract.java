/*
 * Pairs what the camera settings presenter can do with the callbacks its view receives. Views ask
 * for device edits, deletion, resets, SD formatting and settings reads or writes, mostly keyed by
 * device uid. Results come back through the View methods.
 */
package com.tellaza.aiot.ui.camera;

import com.tellaza.aiot.data.bean.CameraSetInfoBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface CameraSettingsContract {
   public interface Presenter extends IPresenter {
      void changeDeviceInfo(DeviceInfoBean deviceInfo);

      void deleteDevice(String uid);

      void factoryReset(String uid);

      void formatSDCard(String uid);

      void getDBDeviceSetBean(String uid);

      void getDeviceType();

      void getSettingsInfo(String uid);

      void rebootDevice(String uid);

      void saveDeviceSetBeanToDB(String uid, CameraSetInfoBean settingsInfo);

      void setDeviceDpi(String uid, int dpi);

      void setRecordMode(String uid, int recordMode);

      void syncTimeZone(String uid, long time, int timeZone);

      /**
       * The command code says which setting changed; CameraSystemSettingsActivity passes a
       * different code per toggle or choice together with the bean it has already modified.
       */
      void updateSettingsInfo(String uid, int command, CameraSetInfoBean settingsInfo);
   }

   public interface View extends BaseView<CameraSettingsContract.Presenter> {
      void deleteDeviceError();

      void deleteDeviceSuccess();

      void goToNetConfig(DeviceTypeBean deviceType);

      void setDeviceInfo(DeviceInfoBean deviceInfo);

      void showSettingsInfo(CameraSetInfoBean settingsInfo);
   }
}
