package com.tellaza.aiot.ui.base;

import java.util.List;

/**
 * View的基类，扩展列表类型的View
 * @param <T> 列表数据类型泛型
 */
public interface BaseListView<T, P extends IPresenter> extends BaseView<P> {

    /**
     * In BaseListActivity both success callbacks replace the shown rows rather than append.
     */
    void onNetResponseSuccess(List<T> dataList);    //网络数据返回后回调

    void onCacheResponseSuccess(List<T> dataList);  //缓存数据取出后回调

    void onResponseError(Throwable throwable);        //请求失败时的异常回调

    void hideRefreshState();   //关闭刷新状态
}
