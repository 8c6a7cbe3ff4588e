/*
 * Shows the area code list with a side index bar and sticky section headers, filters it as the
 * user types, and returns the tapped item to the caller. Each list the presenter delivers, from
 * the network or from search, is sorted by the index bar's helper. The base class then displays
 * it, and the same list goes to the index bar and the header decoration, so all three share one
 * order.
 */
package com.tellaza.aiot.ui.selector.are;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.blankj.utilcode.util.SizeUtils;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AreaCodeBean;
import com.tellaza.aiot.ui.base.BaseListActivity;

import java.util.List;

/**
 * <p>描述：国家码搜索，列表选择</p>
 */
public class AreaCodeSelectorActivity extends BaseListActivity<AreCodeContract.Presenter, AreaCodeBean> implements AreCodeContract.View {

    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    /**
     * Draws sticky group headers. Its data is reset on every list update, so it must be created in
     * initView before any list arrives.
     */
    private SuspensionDecoration decoration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_are_code_list;
    }

    @Override
    protected int getSpaceDecoration() {
        return super.getSpaceDecoration();
    }


    @Override
    protected RecyclerView.Adapter getAdapter() {
        final AreaCodeAdapter adapter = new AreaCodeAdapter(mDataList);
        // Returns the tapped item under RESULT_DATA with RESULT_OK and closes the screen.
        adapter.setOnItemClickListener((ba,v,position) ->{

            AreaCodeBean item = adapter.getItem(position);


            setResult(RESULT_OK, new Intent()
                    .putExtra("RESULT_DATA", item));
            finish();
        });
        return adapter;
    }

    @Override
    protected void initPresenter() {
        // The presenter's constructor passes itself to this view through setPresenter. The
        // instance created here is not stored directly.
        new AreaCodePresenter(this, getLifecycleProvider()).start();
    }

    @Override
    protected void initView() {
        mAdapter = getAdapter();

        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);
        decoration = new SuspensionDecoration(getApplicationContext(), null);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.color_f5f5f5), SizeUtils.dp2px(getSpaceDecoration())));
        mSmartRefreshLayout.setOnRefreshListener(this);
        // The index bar scrolls the list through this layout manager, so both must be the same
        // instance.
        mIndexBar.setNeedRealIndex(false).setmLayoutManager(layoutManager);
    }

    @Override
    public void onNetResponseSuccess(List<AreaCodeBean> data) {
        // The list is sorted in place before the base class shows it. This keeps rows, index
        // letters and headers in the same order.
        mIndexBar.getDataHelper().sortSourceDatas(data);
        super.onNetResponseSuccess(data);
        mIndexBar.setmSourceDatas(data).invalidate();

        decoration.setmDatas(data);
    }

    @OnTextChanged(value = R.id.edit_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onSearchTextChanged(CharSequence s) {
        // Fires on every keystroke, and each call starts a new filter over the last fetched list.
        mPresenter.search(s.toString());
    }

}
