package com.tellaza.aiot.ui.base;

/**
 * View层的基类，所有View必须实现
 * @param <T> 使用的presenter，所有View都需要
 */
public interface IView<T> {

    /**
     * BaseListActivity stores the given presenter and uses it for later requests.
     */
    void setPresenter(T presenter);

}
