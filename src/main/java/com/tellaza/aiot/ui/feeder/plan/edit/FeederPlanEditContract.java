package com.tellaza.aiot.ui.feeder.plan.edit;

import com.tellaza.aiot.data.bean.FeederPlanBean;
import com.tellaza.aiot.data.mqtt.AddFeederBean;
import com.tellaza.aiot.ui.base.BaseView;
import com.tellaza.aiot.ui.base.IPresenter;

/**
 * Function: 喂食计划数据新增修改
 */
public interface FeederPlanEditContract {

    /**
     * Activity.finish already satisfies this, so an activity implements it without extra code.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 返回上一页
         */
        void finish();
    }

    /**
     * The edit screen calls addFeederPlan for both new and edited plans, always passing a whole
     * plan.
     */
    interface Presenter extends IPresenter {

        /**
         * 新增喂食计划
         *
         * @param uid    设备id
         * @param planBean FeederPlan
         */
        void addFeederPlan(String uid, FeederPlanBean planBean);

        /**
         * 额外喂食
         *
         * @param uid        设备id
         * @param addFeederBean AddFeeder
         */
        void extraMeal(String uid, AddFeederBean addFeederBean);

    }

}
