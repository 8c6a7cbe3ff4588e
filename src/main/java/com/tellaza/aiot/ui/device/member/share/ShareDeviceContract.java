/*
 * Pairs the share screen's view and presenter: the presenter runs shareDevice, and the view is
 * told of success through shareSuccess.
 */
package com.tellaza.aiot.ui.device.member.share;

import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface ShareDeviceContract {

    interface View extends BaseView<Presenter> {

        void shareSuccess();
    }

    interface Presenter extends IPresenter {
        /**
         * DeviceShareActivity passes the device uid, the trimmed username, and an authority of 0
         * or 2.
         */
        void shareDevice(String deviceId, String account, int authority);
    }
}
