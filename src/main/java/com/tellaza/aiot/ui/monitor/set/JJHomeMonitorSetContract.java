/*
 * Pairs the monitor settings screen with its presenter. The presenter takes commands keyed by
 * device id. The view receives the results to display: feeder settings, indicator mode, screen
 * orientation and resolution code. View extends BaseView, through which setPresenter wires in the
 * presenter.
 */
package com.tellaza.aiot.ui.monitor.set;

import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface JJHomeMonitorSetContract {

  interface View extends BaseView<Presenter> {

    void showFeederSetInfo(FeederSetBean feederSetBean);

    void showIndicator(int mode);

    void showScreenOrientation(int orientation);

    void showDeviceDPI(int dpi);
  }

  interface Presenter extends IPresenter {

    void getFeederSettingsInfo(String deviceId);

    void setIndicator(String deviceId, int mode);

    void setDeviceDpiFromMQTT(String deviceId, int dpi);

    void setRecordMode(String deviceId, int mode);

    void formatSDCard(String deviceId);

    void setScreenOrientation(String deviceId, int screenPos, int flip);

    void getDBDeviceSetBean(String deviceId);
  }

}
