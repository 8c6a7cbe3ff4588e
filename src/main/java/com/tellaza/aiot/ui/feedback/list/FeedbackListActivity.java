/*
 * Lists the user's feedback entries using the shared base list screen. The presenter fetches the
 * data, and tapping a row opens FeedbackDetailActivity with that entry as a serializable extra.
 */
package com.tellaza.aiot.ui.feedback.list;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeedbackBean;
import com.tellaza.aiot.ui.base.BaseListActivity;
import com.tellaza.aiot.ui.feedback.detail.FeedbackDetailActivity;

public class FeedbackListActivity extends BaseListActivity<FeedbackListContract.Presenter, FeedbackBean> implements FeedbackListContract.View {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected int getSpaceDecoration() {
        return 10;
    }

    @Override
    protected void initPresenter() {
        // The presenter's constructor registers itself on this view through setPresenter.
        new FeedbackListPresenter(this, getLifecycleProvider()).start();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        FeedbackAdapter adapter = new FeedbackAdapter(mDataList);
        adapter.setOnItemClickListener((a, v, p) -> {
            // Position p indexes mDataList, which is the same list handed to the adapter above.
            FeedbackBean bean = mDataList.get(p);
            startActivity(new Intent(this, FeedbackDetailActivity.class)
                    .putExtra("INTENT_EXTRA_DATA", bean));
        });
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a status change made on the detail screen shows up on
        // return.
        if (mPresenter != null)
            mPresenter.requestNetData();
    }
}
