/*
 * Captures the generic type List<DeviceRoomBean> so that Gson can parse the cached room list in
 * requestNetCache.
 */
package com.tellaza.aiot.ui.device.room.user;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

import java.util.List;

class CachedRoomListTypeToken extends TypeToken<List<DeviceRoomBean>> {
    CachedRoomListTypeToken(RoomManagementPresenter presenter) {}
}
