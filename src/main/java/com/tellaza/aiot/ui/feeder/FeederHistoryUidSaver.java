/*
 * Rx mapping step that writes the uid given at construction into an item's label and passes the
 * same item on. That label is the key FeederHistoryCacheSaver hands to savePlanForDay.
 */
package com.tellaza.aiot.ui.feeder;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;

import io.reactivex.functions.Function;

public final class FeederHistoryUidSaver implements Function {
    private final String uid;

    public FeederHistoryUidSaver(String uid) {
        this.uid = uid;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        FeedingHistoryItem feedingHistoryItem = (FeedingHistoryItem) value;
        feedingHistoryItem.setLabel(uid);
        return feedingHistoryItem;
    }
}
