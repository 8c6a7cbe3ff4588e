/*
 * Splits the feeder screen into a view that shows plan history and the video cover and ends
 * refreshes, and a presenter whose requests are all keyed by the device uid. FeederActivity calls
 * getFeederPlan on pull refresh and getFeederPlanForCache on resume.
 */
package com.tellaza.aiot.ui.feeder;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface FeederContract {
    interface View extends BaseView<Presenter> {

        void finishRefresh();

        void showFeederHistory(FeedingHistoryItem history);

        void showVideoCover(String url);
    }

    interface Presenter extends IPresenter {
        void getFeederPlan(String uid);
        void getFeederPlanForCache(String uid);

        void loadVideoCover(String uid);
    }
}
