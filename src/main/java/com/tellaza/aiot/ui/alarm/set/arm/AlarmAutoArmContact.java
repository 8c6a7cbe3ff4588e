/*
 * Ties the auto-arm list screen to its presenter: the presenter loads or deletes entries for a
 * device uid, and the view gets back either the list or an error text.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import com.tellaza.aiot.data.bean.AlarmAutoArmBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.List;

public interface AlarmAutoArmContact {

    interface View extends BaseView<Presenter> {
        void requestError(String errorMessage);

        void showAutoArmList(List<AlarmAutoArmBean> autoArmList);
    }

    interface Presenter extends IPresenter {
        void getAutoArmList(String uid);

        void deleteAutoArm(String uid, int sn);
    }
}
