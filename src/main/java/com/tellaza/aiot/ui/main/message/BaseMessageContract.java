/*
 * Pairs a message-list presenter, which takes read, delete, delete-all and share-answer requests,
 * with its view, which receives the success callbacks; position ties each single-message result
 * back to its row.
 */
package com.tellaza.aiot.ui.main.message;

import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

/**
 * 消息列表接口
 */
public interface BaseMessageContract {
    interface Presenter extends IPresenter {
        void readMessage(int position, MessageBean messageBean);

        void deleteMessage(int position, MessageBean messageBean);

        /**
         * agree carries the user's answer; authorityType is the access level picked in the share
         * dialog.
         */
        void agreeShareDevice(int position, MessageBean messageBean, int authorityType, boolean agree);

        void deleteAllMessage(int messageType);
    }

    /**
     * 事件回调
     */
    interface View extends BaseView<Presenter> {
        void readMessageSuccess();

        void deleteMessageSuccess(int position);

        void deleteAllMessageSuccess();
    }
}
