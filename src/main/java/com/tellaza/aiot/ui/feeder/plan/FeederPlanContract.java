/*
 * Declares both sides of the feeder plan screen: the view methods a presenter calls with results,
 * and the presenter requests a view makes with a device id.
 */
package com.tellaza.aiot.ui.feeder.plan;

import com.haibin.calendarview.Calendar;
import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

import java.util.Map;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface FeederPlanContract {

  interface View extends BaseView<Presenter> {

    /**
     * Receives the days to mark on the calendar, keyed by string.
     */
    void setCalendarScheme(Map<String, Calendar> calendarItemMap);

    void setFeederHistory(FeedingHistoryItem item);

    void setCurrentFeedPlan(FeedingHistoryItem item);

    void getCurrentFeederPlanError(boolean noData, String error);
  }

  interface Presenter extends IPresenter {

    void getCurrentFeedPlanFromDB(String devId);

    void getCurrentFeedPlan(String devId);

    void getFeedPlanHistory(String devId);

    void getCacheFeedPlanHistory(String devId);

    /**
     * The date is a day string formatted by the calling view.
     */
    void getCacheFeedPlanHistoryForDate(String devId, String date);
  }
}
