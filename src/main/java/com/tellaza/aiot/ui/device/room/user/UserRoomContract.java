/*
 * Links the room list screen and its presenter. The Presenter loads, deletes and edits rooms, and
 * the View receives network lists, cached lists and errors; the View gets its Presenter through
 * BaseView's setPresenter.
 */
package com.tellaza.aiot.ui.device.room.user;

import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.List;

public interface UserRoomContract {

    interface Presenter extends IPresenter {

        void requestNetData();

        void requestNetCache();

        /**
         * Receives the room's number, as RoomManagementActivity passes it.
         */
        void deleteDeviceRoom(int id);

        void editDeviceRoom(Integer number, String name);
    }

    interface View extends BaseView<Presenter> {

        void onNetResponseSuccess(List<DeviceRoomBean> rooms);

        /**
         * Called after showError with the same message, so implementers only need to adjust their
         * layout.
         */
        void onResponseError(String error);

        /**
         * The activity implementing this follows up with requestNetData, so cached data is shown
         * first and then refreshed.
         */
        void onCacheResponseSuccess(List<DeviceRoomBean> rooms);
    }
}
