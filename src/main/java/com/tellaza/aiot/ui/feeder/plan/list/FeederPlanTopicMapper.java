package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.data.bean.FeederPlanBean;

import io.reactivex.functions.Function;

public final class FeederPlanTopicMapper implements Function {
    private final String deviceId;

    public FeederPlanTopicMapper(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Applies the stored device id to the plan and returns the same object, so the map step keeps the
     * plan type.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        FeederPlanListPresenter.savePlanToDB(this.deviceId, (FeederPlanBean) obj);
        return obj;
    }
}
