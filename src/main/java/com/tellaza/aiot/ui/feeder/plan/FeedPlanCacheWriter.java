package com.tellaza.aiot.ui.feeder.plan;

import com.tellaza.aiot.data.dbentity.FeedingHistoryItem;

import f.a.m0.n;

/**
 * Stores each FeedingHistoryItem through FeederPlanPresenter.cacheFeedPlan for the given uid, then
 * returns it unchanged.
 */
public final class FeedPlanCacheWriter implements n
{
  private final String uid;
  
  public FeedPlanCacheWriter(final String uid)
  {
    this.uid = uid;
  }
  
  @Override
  public final Object a(Object data)
    throws Exception
  {
    String uid = this.uid;
    // Input of any other type throws ClassCastException.
    FeedingHistoryItem item = (FeedingHistoryItem)data;
    
    FeederPlanPresenter.cacheFeedPlan(uid, item);
    return item;
  }
}
