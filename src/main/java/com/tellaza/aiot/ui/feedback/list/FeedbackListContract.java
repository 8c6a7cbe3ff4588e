/*
 * Pairs the feedback list view with its presenter, both narrowing the generic list contracts to
 * FeedbackBean.
 */
package com.tellaza.aiot.ui.feedback.list;

import com.tellaza.aiot.data.bean.FeedbackBean;
import com.tellaza.aiot.ui.base.BaseListPresenter;
import com.tellaza.aiot.ui.base.BaseListView;

public interface FeedbackListContract {
    interface View extends BaseListView<FeedbackBean, Presenter> {
    }

    interface Presenter extends BaseListPresenter<FeedbackBean> {
    }
}
