/*
 * Template for list screens built on BaseActivity: the subclass supplies the layout, adapter and
 * presenter, and this class wires a RecyclerView with dividers and a pull-to-refresh layout.
 * Loading runs in a fixed order: once views are bound and the presenter is set, cached data is
 * requested. When it arrives it fills the list and starts an automatic refresh, which asks the
 * presenter for network data. Both results replace mDataList's contents in place, and each network
 * result or error ends the refresh and toggles the empty view.
 */
package com.tellaza.aiot.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tellaza.aiot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板类：子类Activity继承此类
 * @param <P> 所使用的Presenter
 * @param <T> 展示的列表单项数据泛型
 */
public abstract class BaseListActivity<P extends BaseListPresenter<T>, T> extends BaseActivity
        implements BaseListView<T, P>, OnRefreshListener {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.recycle_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.empty_view)
    View mEmptyLayout;
    @BindView(R.id.no_record)
    TextView mEmptyView;

    protected RecyclerView.Adapter mAdapter;
    protected P mPresenter;

    /**
     * Always the same list instance; responses clear and refill it instead of replacing it, so
     * anything holding this reference sees the new contents.
     */
    protected List<T> mDataList = new ArrayList<>();

    /**
     * 获取布局
     * @return 布局的资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 创建Adapter
     * @return Adapter
     */
    protected abstract RecyclerView.Adapter getAdapter();

    /**
     * 设置RecyclerView的item之间的分割线宽度
     * @return 分割线宽度，默认为1
     */
    protected int getSpaceDecoration() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set here, before BaseActivity.onPostCreate binds the views this
        // class needs.
        setContentView(getLayoutId());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // super runs first so views are bound before initView uses them; initPresenter must call
        // setPresenter, otherwise no data is ever requested.
        super.onPostCreate(savedInstanceState);
        initView();
        initPresenter();   //注意初始化顺序，有影响
        if(mPresenter != null) {
            mPresenter.requestCacheData();
        }
    }

    protected void initView() {
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Divider thickness is getSpaceDecoration dp converted to pixels; for example, the default
        // 1 dp becomes 3 px at density 3.0.
        mRecyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.DividerDecoration(getResources().getColor(R.color.background_color),
                SizeUtils.dp2px(getSpaceDecoration())));
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void setPresenter(P presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onNetResponseSuccess(List<T> dataList) {
        mDataList.clear();
        // dataList must not be null; an empty list leaves the empty view showing.
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        hideRefreshState();
    }

    @Override
    public void onCacheResponseSuccess(List<T> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        mAdapter.notifyDataSetChanged();
        // Triggers onRefresh through the refresh layout, so the network request follows the cached
        // data.
        mSmartRefreshLayout.autoRefresh();
    }

    @Override
    public void onResponseError(Throwable throwable) {
        // Items already loaded stay in the list after a failed request; only the refresh indicator
        // stops.
        hideRefreshState();
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (mPresenter != null) {
            mPresenter.requestNetData();
        }
    }

    @Override
    public void hideRefreshState() {
        mSmartRefreshLayout.finishRefresh();
        // The empty view shows only when mDataList has no items, for example after a network
        // result with zero items.
        mEmptyLayout.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

}
