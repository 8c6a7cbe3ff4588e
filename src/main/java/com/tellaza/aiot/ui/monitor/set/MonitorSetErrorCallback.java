package com.tellaza.aiot.ui.monitor.set;

import com.blankj.utilcode.util.ToastUtils;
import com.example.jjhome.network.v.ResultCallback;
import com.tellaza.aiot.R;

/**
 * Success is ignored. Any failure passes the device_is_not_in_sun_level string to a toast, whatever s
 * says.
 */
class MonitorSetErrorCallback implements ResultCallback {
    final MonitorSetActivity activity;

    MonitorSetErrorCallback(MonitorSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int i, Object o) {

    }

    @Override
    public void onFailure(String s) {
        ToastUtils.showShort(activity.getString(R.string.device_is_not_in_sun_level));
    }
}
