/*
 * Gson type token used to read the cached device list as List<DeviceInfoBean>; the presenter
 * argument is not stored.
 */
package com.tellaza.aiot.ui.camera;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceInfoBean;

import java.util.List;

class DeviceInfoListTypeToken extends TypeToken<List<DeviceInfoBean>> {
    DeviceInfoListTypeToken(CameraSettingsPresenter cameraSettingsPresenter) {
    }
}
