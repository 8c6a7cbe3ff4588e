/*
 * Pairs the contact-list screen with its presenter: the presenter loads or deletes a device's
 * alarm contacts, and the view receives either the new list or a load error.
 */
package com.tellaza.aiot.ui.alarm.contact;

import com.tellaza.aiot.data.bean.AlarmContactListBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface AlarmContactContact {
    interface Presenter extends IPresenter {
        void getContactList(String deviceId);
        void deleteContact(String deviceId, int serialNumber);
    }

    interface View extends BaseView<Presenter> {
        void getContactListError(String msg);
        void showAlarmContactList(AlarmContactListBean data);
    }
}
