package com.tellaza.aiot.ui.monitor;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

/**
 * Pairs the monitor screen with its presenter. Most presenter calls are keyed by the device mac
 * string.
 */
public interface JJHomeMonitorContract {

    /**
     * Screen side, typed through BaseView to the Presenter below. showOnlineNumbers takes flow as
     * an int, but setFlowRate takes a String, so that value must already be formatted by the
     * caller.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 设置播放画质方式
         *
         * @param dpi 画质
         */
        void showDeviceDPI(int dpi);

        /**
         * 开启播放
         */
        void startPlayLive();

        /**
         * 获取设备信息
         *
         * @return DeviceInfoBean
         */
        DeviceInfoBean getDeviceInfoBean();

        /**
         * 更新时间标尺
         */
        void updateTimeRuler();

        /**
         * 设置历史录像进度条
         *
         * @param data 进度数据
         */
        void setHistoryProgress(int[] data);

        /**
         * 设置流量
         *
         * @param value 观看总流量
         */
        void setFlowRate(String value);

        /**
         * 显示在线观看人数和流量
         *
         * @param numbers 在线观看人数
         * @param flows   流量
         */
        void showOnlineNumbers(int numbers, int flows);

        /**
         * 显示布防状态
         *
         * @param bean DeviceStatus
         */
        void showAlarmStatus(DeviceStatus bean);

    }

    /**
     * Every method returns void, so results have to reach the screen some other way, such as
     * through the View methods. Alarm status has a device path (set/getAlarmStatus) and a database
     * path (saveAlarmStatusToDB, getAlarmStatusFormDB).
     */
    interface Presenter extends IPresenter {

        /**
         * 获取数据库设备设置信息
         *
         * @param mac 设备ID
         */
        void getDBDeviceSetBean(String mac);

        /**
         * 设置设备播放画质
         *
         * @param mac 设备ID
         * @param dpi 清晰度
         */
        void setDeviceDpiFromMQTT(String mac, int dpi);

        /**
         * 查找回放数据
         *
         * @param mac 设备ID
         */
        void searchReplayData(String mac, int nCurTime, int nStartIdnex, int nStartMillisecond);

        /**
         * 获取喂食设置信息
         *
         * @param mac 设备ID
         */
        void getFeederSettingsInfo(String mac);

        /**
         * 发送加餐指令
         *
         * @param mac             设备ID
         * @param addFeederBean   AddFeederBean
         */
        void extraMeal(String mac, AddFeederBean addFeederBean);

        /**
         * 设置布防状态
         * @param mac 设备ID
         * @param status 布防状态
         */
        void setAlarmStatus(String mac,int status);

        /**
         * 获取设备布防状态
         * @param mac 设备ID
         */
        void getAlarmStatus(String mac);

        /**
         * 保存布防状态
         * @param deviceStatus DeviceStatus
         */
        void saveAlarmStatusToDB(DeviceStatus deviceStatus);

        /**
         * 从数据库获取设备状态
         * @param deviceMac 设备ID
         */
        void getAlarmStatusFormDB(String deviceMac);

        /**
         * 销毁
         */
        void destroy();

    }

}
