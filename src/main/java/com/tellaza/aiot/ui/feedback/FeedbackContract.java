/*
 * MVP contract: the view can be closed by the presenter, and the presenter submits feedback with
 * optional image paths.
 */
package com.tellaza.aiot.ui.feedback;

import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.List;

public interface FeedbackContract {
    interface View extends BaseView<Presenter> {
        void finish();
    }

    interface Presenter extends IPresenter {
        void submitFeedback(String content, String devUid, String tel, int occursTime, List<String> paths);
    }
}
