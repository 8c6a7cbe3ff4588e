/*
 * Subclassing TypeToken keeps List<DeviceTypeBean> at runtime, so Gson parses the cached JSON into
 * beans rather than generic maps.
 */
package com.tellaza.aiot.ui.device.type;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceTypeBean;

import java.util.List;

class DeviceTypeListTypeToken extends TypeToken<List<DeviceTypeBean>> {

    DeviceTypeListTypeToken(DeviceTypeListActivity activity) {
        super();
    }
}
