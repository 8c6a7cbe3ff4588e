/*
 * Sorts a plan's entries by time in place via FeederPlanListPresenter.sortPlansByTime and returns
 * the same plan object, for use as a map step.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import com.tellaza.aiot.data.bean.FeederPlanBean;

import io.reactivex.functions.Function;

public final class FeederPlanPersistMapper implements Function {
    /**
     * The mapper holds no state, so one shared instance serves every chain.
     */
    public static final FeederPlanPersistMapper instance = new FeederPlanPersistMapper();

    private FeederPlanPersistMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        FeederPlanListPresenter.sortPlansByTime((FeederPlanBean) obj);
        return obj;
    }
}
