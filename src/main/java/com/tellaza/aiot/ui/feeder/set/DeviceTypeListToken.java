/*
 * Captures the generic List<DeviceTypeBean> type so Gson can parse cached device-type JSON into a
 * typed list.
 */
package com.tellaza.aiot.ui.feeder.set;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceTypeBean;

import java.util.List;

class DeviceTypeListToken extends TypeToken<List<DeviceTypeBean>> {
    DeviceTypeListToken(FeederSetPresenter presenter) {
    }
}
