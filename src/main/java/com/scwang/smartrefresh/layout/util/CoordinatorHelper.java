/*
 * When handed a CoordinatorLayout, turns off nested scrolling on the refresh layout and attaches
 * an offset listener to each direct AppBarLayout child, which tells the callback whether the bar
 * is fully expanded and whether it is fully collapsed. Other view types are ignored, and any
 * throwable during setup is printed and swallowed.
 */
package com.scwang.smartrefresh.layout.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.listener.CoordinatorLayoutListener;

/**
 * 功能：CoordinatorLayout 辅助类
 */
public class CoordinatorHelper {

    /**
     * 绑定CoordinatorLayout
     * @param view CoordinatorLayout
     * @param refreshLayout 刷新内核
     * @param callback AppBar 偏移回调
     */
    public static void setupCoordinatorLayout( View view, RefreshKernel refreshLayout, CoordinatorLayoutListener callback) {
        try {
            // 快速检测 CoordinatorLayout
            if (view instanceof CoordinatorLayout) {
                // Nested scrolling is switched off before any listener is attached, so it stays
                // off even if binding later throws.
                refreshLayout.getRefreshLayout().setEnableNestedScroll(false);
                bindAppBarLayouts(
                        (ViewGroup) view, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 迭代绑定 AppBar 数组
     * @param group CoordinatorLayout
     * @param callback callback
     */
    private static void bindAppBarLayouts(ViewGroup group, CoordinatorLayoutListener callback) {
        // 快速迭代 CoordinatorLayout 的子View
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // 匹配 AppBarLayout
            if (child instanceof AppBarLayout) {
                // 绑定监听关系
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, final int offset) {
                        // Offsets run from 0 down to minus the total scroll range: with a range of
                        // 200, offset 0 gives (true, false), -50 gives (false, false) and -200
                        // gives (false, true).
                        callback.onCoordinatorUpdate(offset >= 0, offset + layout.getTotalScrollRange() <= 0);
                    }
                });
            }
        }
    }
}
