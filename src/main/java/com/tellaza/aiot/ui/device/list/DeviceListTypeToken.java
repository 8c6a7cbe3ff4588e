/*
 * Carries the generic type List<DeviceInfoBean> so Gson can parse the stored JSON into a typed
 * list.
 */
package com.tellaza.aiot.ui.device.list;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceInfoBean;

import java.util.List;

 class DeviceListTypeToken extends TypeToken<List<DeviceInfoBean>> {
    DeviceListTypeToken(DeviceListActivity deviceListActivity) {
    }
}
