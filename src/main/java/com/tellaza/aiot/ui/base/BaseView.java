/*
 * View contract for showing progress dialogs and toast-style messages; the methods of the same
 * names in BaseActivity and BaseFragment match it.
 */
package com.tellaza.aiot.ui.base;

/**
 * View的基类，适合大部分Activity/Fragment
 * Presenter一般在每个Activity中初始化
 * @param <P> 使用的presenter类型
 */
public interface BaseView<P extends IPresenter> extends IView<P> {

    void showProgressDialog();

    void showProgressDialog(Runnable runnable);

    void dismissProgressDialog();

    void showError(String errorMsg);

    void showSuccess(String successMsg);
}
