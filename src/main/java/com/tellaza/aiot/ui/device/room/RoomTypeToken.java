/*
 * Captures List<DeviceRoomBean> as a Gson Type for parsing cached room JSON.
 */
package com.tellaza.aiot.ui.device.room;

import com.google.gson.reflect.TypeToken;
import com.tellaza.aiot.data.bean.DeviceRoomBean;

import java.util.List;

class RoomTypeToken extends TypeToken<List<DeviceRoomBean>> {
    RoomTypeToken(RoomListActivity context) {
    }
}
