/*
 * Presenter contract that adds a cache load and a network load for list screens.
 */
package com.tellaza.aiot.ui.base;

public interface BaseListPresenter<T> extends IPresenter {

    void requestNetData();

    void requestCacheData();
}
