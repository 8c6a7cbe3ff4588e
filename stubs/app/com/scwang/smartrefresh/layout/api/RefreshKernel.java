// Stand-in for SmartRefreshLayout 1.x's RefreshKernel: what the layout hands to its helpers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
