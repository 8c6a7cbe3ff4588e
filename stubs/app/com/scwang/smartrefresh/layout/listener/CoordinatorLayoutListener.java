// Stand-in for SmartRefreshLayout 1.x's CoordinatorLayoutListener: told whether an AppBarLayout in
// the content leaves room to refresh (fully expanded) or to load more (fully collapsed).
package com.scwang.smartrefresh.layout.listener;

public interface CoordinatorLayoutListener {

    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
