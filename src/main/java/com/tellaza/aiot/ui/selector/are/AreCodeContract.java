/*
 * Pairs a list view of AreaCodeBean items with a presenter that adds a search string filter to the
 * base list requests.
 */
package com.tellaza.aiot.ui.selector.are;

import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.ui.base.BaseListPresenter;
import com.tellaza.aiot.ui.base.BaseListView;

/**
 * <p>描述：国家码</p>
 */
public interface AreCodeContract {
    interface View extends BaseListView<AreaCodeBean, Presenter> {

    }

    interface Presenter extends BaseListPresenter<AreaCodeBean> {

        void search(String search);
    }
}
