package com.tellaza.aiot.ui.device.sensor;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceInfoBean;

import java.util.List;

// Gson type of the locally cached device list
class DeleteAllSensorListType extends TypeToken<List<DeviceInfoBean>> {
    /**
     * The subclass keeps List<DeviceInfoBean> available to getType() despite erasure.
     */
    DeleteAllSensorListType(DeviceSensorListActivity context) {
    }
}
