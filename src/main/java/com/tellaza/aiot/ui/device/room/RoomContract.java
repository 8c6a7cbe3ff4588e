/*
 * Declares the room screen's contract: a view told of room lists from the network or from cache,
 * and a presenter that requests either source or edits a room by uid and name.
 */
package com.tellaza.aiot.ui.device.room;

import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.List;

public interface RoomContract {

    interface View extends BaseView<RoomContract.Presenter> {

        void onNetResponseSuccess(List<DeviceRoomBean> roomList);

        void onCacheResponseSuccess(List<DeviceRoomBean> roomList);
    }

    interface Presenter extends IPresenter {

        void requestNetData();

        void requestNetCache();

        void editDeviceRoom(Integer uid, String name);
    }
}
