/*
 * RxJava mapping step that saves each incoming FeedingHistoryItem through
 * FeederPresenter.savePlanForDay under the uid fixed at construction, then passes that same item
 * on downstream.
 */
package com.tellaza.aiot.ui.feeder.plan;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;
import com.tellaza.aiot.ui.feeder.FeederPresenter;

import io.reactivex.functions.Function;

public final class FeedPlanCacheWriter implements Function
{
  private final String uid;
  
  public FeedPlanCacheWriter(final String uid)
  {
    this.uid = uid;
  }
  
  @Override
  public final Object apply(Object data)
    throws Exception
  {
    String uid = this.uid;
    // Any input that is not a FeedingHistoryItem throws ClassCastException here, which fails the
    // stream.
    FeedingHistoryItem item = (FeedingHistoryItem)data;
    
    FeederPresenter.savePlanForDay(uid, item);
    return item;
  }
}
