/*
 * Declares how the feeder settings screen and its presenter talk to each other: the presenter acts
 * on a device and reports back through the view's callbacks for the delete result, device info,
 * device settings and network configuration.
 */
package com.tellaza.aiot.ui.feeder.set;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.data.bean.FeederSetBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

/**
 * 文件描述：设置页接口声明类
 */
public interface FeederSetContract {

    /**
     * BaseView ties each view to this contract's Presenter type.
     */
    interface View extends BaseView<FeederSetContract.Presenter> {

        /**
         * 删除设备 成功
         */
        void deleteDeviceSuccess();

        /**
         * 删除设备 失败
         */
        void deleteDeviceError();

        /**
         * 显示设备信息
         *
         * @param deviceInfoBean 所需显示设备信息Bean
         */
        void setDeviceInfo(DeviceInfoBean deviceInfoBean);

        void goToNetConfig(DeviceTypeBean deviceTypeBean);

        /**
         * 显示设备配置信息
         *
         * @param setBean 设备配置信息Bean
         */
        void showDeviceSettingsInfo(FeederSetBean setBean);
    }

    /**
     * Every action takes the device uid (or devId) as its first argument, except changeDeviceInfo
     * and getDeviceType.
     */
    interface Presenter extends IPresenter {

        void getFeederSettingsInfo(String uid);

        /**
         * 改变设备信息
         */
        void changeDeviceInfo(DeviceInfoBean deviceInfoBean);

        void syncFeederTime(String uid, long time, int zoneValue);

        void factoryReset(String uid);

        /**
         * 重置干燥剂到期时间
         */
        void resetDesiccantTime(String devId, long time);

        void getDBDeviceSetBean(String uid);

        /**
         * 更新设置
         *
         * @param command   对应命令
         */
        void updateFeederSetUp(String uid, int command, FeederSetBean feederSetBean);

        /**
         * 删除设备方法
         */
        void deleteDevice(String uid);

        void getDeviceType();

        void saveDeviceSetBeanToDB(String uid, FeederSetBean feederSetBean);
    }
}
