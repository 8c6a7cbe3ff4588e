/*
 * Pairs the member screen's callbacks with the presenter's requests. The row position given to
 * deleteDeviceMember comes back in onDeleteSuccess, so the view removes that same row.
 */
package com.tellaza.aiot.ui.device.member;

import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.List;

public interface DeviceMemberContract {

    interface View extends BaseView<Presenter> {

        void onNetResponseSuccess(List<DeviceMemberBean> list);

        void onResponseError();

        void onDeleteSuccess(int position);
    }

    interface Presenter extends IPresenter {

        void getDeviceMemberList(String deviceId);

        void deleteDeviceMember(String deviceId, String userName, int position);
    }
}
