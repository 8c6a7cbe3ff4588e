/*
 * Pairs the plan-list screen with its presenter. The presenter loads a device's plan, directly or
 * from the database, and saves or deletes by sending the whole plan. It calls back with either a
 * plan and a fromDB flag, or an error message.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

public interface FeederPlanListContract {

    public interface View extends BaseView<Presenter> {
        void getFeederPlanError(String message);

        /**
         * fromDB tells the view whether the plan came from the database; the list screen only ends
         * its refresh when the flag is false.
         */
        void setFeederPlanBean(FeederPlanBean feederPlanBean, boolean fromDB);
    }

    public interface Presenter extends IPresenter {
        void deleteFeederPlan(String uid, FeederPlanBean feederPlanBean);

        void getFeederPlan(String uid);

        void getFeederPlanFromDB(String uid);

        void setFeederPlan(String uid, FeederPlanBean feederPlanBean);
    }
}
