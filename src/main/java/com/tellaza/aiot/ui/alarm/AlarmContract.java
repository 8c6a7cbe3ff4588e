/*
 * Pairs the alarm screen's view and presenter interfaces. The view supplies the device and renders
 * DeviceStatus results. The presenter loads status from the database or over MQTT, stores it, and
 * sends state changes.
 */
package com.tellaza.aiot.ui.alarm;

import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.dbentity.DeviceStatus;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

/**
 * 报警器接口的契约类
 */
public interface AlarmContract {
    interface View extends BaseView<Presenter> {

        /**
         * 获取当前设备信息
         *
         * @return 设备信息
         */
        DeviceInfoBean getDeviceInfoBean();

        /**
         * 显示报警器最新状态
         *
         * @param status 状态实体
         */
        void showAlarmStatus(DeviceStatus status);

        /**
         * 结束下拉刷新动画
         */
        void finishRefresh();
    }

    interface Presenter extends IPresenter {

        /**
         * 获取报警器最新状态
         */
        void getAlarmStatus(String deviceUid);

        /**
         * 从数据库获取数据
         */
        void getAlarmStatusFormDB(String deviceUid);

        /**
         * 保存报警器最新状态
         *
         * @param status 报警器状态
         */
        void saveAlarmStatusToDB(DeviceStatus status);

        /**
         * AlarmActivity passes 0 to 3 as cmd; AlarmPresenter sends it as the Status field of a
         * command-2 message, not as the command itself.
         */
        void setAlarmStatus(String deviceUid, int cmd);

        /**
         * 销毁
         */
        void destroy();
    }
}
