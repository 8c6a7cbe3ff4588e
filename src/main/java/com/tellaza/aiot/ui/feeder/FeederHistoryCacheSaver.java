/*
 * Rx mapping step that stores a FeedingHistoryItem through FeederPresenter.savePlanForDay, keyed
 * by the item's label, and returns the same item so the stream continues unchanged. It holds no
 * state, so the single shared INSTANCE serves every stream.
 */
package com.tellaza.aiot.ui.feeder;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;

import io.reactivex.functions.Function;

public final class FeederHistoryCacheSaver implements Function {
    public static final FeederHistoryCacheSaver INSTANCE = new FeederHistoryCacheSaver();

    private FeederHistoryCacheSaver() {
    }

    @Override
    public final Object apply(Object value) throws Exception {
        // Any other value type throws ClassCastException here, which fails the stream.
        FeedingHistoryItem feedingHistoryItem = (FeedingHistoryItem) value;
        FeederPresenter.savePlanForDay(feedingHistoryItem.getLabel(), feedingHistoryItem);
        return feedingHistoryItem;
    }
}
