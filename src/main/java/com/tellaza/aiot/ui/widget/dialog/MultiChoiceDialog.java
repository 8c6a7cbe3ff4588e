/*
 * Shows a list of strings with one toggle per row, backed by a boolean array that the rows flip in
 * place. Confirm hands that same array to the listener and then closes; cancel only closes. Row
 * position indexes the array, so the array needs an entry for every row. Without setCheckData, the
 * builder supplies seven false entries.
 */
package com.tellaza.aiot.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellaza.aiot.R;

import java.util.ArrayList;
import java.util.List;

public class MultiChoiceDialog extends AlertDialog {

    //私有变量
    private List<String> mDataList;
    /**
     * The builder's array itself is used, so toggles also change the array the caller passed to
     * setCheckData.
     */
    private boolean[] mSelectorArr;

    private RecyclerView mRecyclerView;
    private CommonAdapter mCommonAdapter;

    private final OnMultiChoiceClickListener mOnMultiChoiceClickListener;

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCommonAdapter = new CommonAdapter(R.layout.item_multi_choice_selector, mDataList);
        mRecyclerView.setAdapter(mCommonAdapter);
    }

    public class CommonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CommonAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Position is captured when the row is bound. notifyDataSetChanged rebinds every row
            // so that each icon matches the array.
            final int position = helper.getLayoutPosition();
            helper.setText(R.id.txt_rec_day, item);
            helper.setImageResource(R.id.cb_selector, mSelectorArr[position] ? R.drawable.item_selector_on_cb_bg : R.drawable.item_selector_cb_bg);
            helper.setOnClickListener(R.id.cl_root, v -> {
                mSelectorArr[position] = !mSelectorArr[position];
                mCommonAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multi_choice);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mRecyclerView = findViewById(R.id.recyclerView);

        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
        // Passes the array even when nothing changed. Cancel leaves any toggles already made in
        // the array.
        findViewById(R.id.confirm).setOnClickListener(v -> {
            if (mOnMultiChoiceClickListener != null) {
                mOnMultiChoiceClickListener.onItemClicked(mSelectorArr);
            }
            dismiss();
        });

        // Needs mRecyclerView, which is looked up above.
        initAdapter();
    }

    private MultiChoiceDialog(Builder builder) {
        super(builder.mContext, R.style.common_alert_dialog_res);
        mDataList = builder.dataList;
        mOnMultiChoiceClickListener = builder.listener;
        mSelectorArr = builder.selectorList;
    }

    public static class Builder {

        protected Context mContext;

        private OnMultiChoiceClickListener listener;

        private List<String> dataList = new ArrayList<>();
        /**
         * Seven entries by default, all false; setCheckData replaces this array.
         */
        private boolean[] selectorList = new boolean[7];

        public Builder(Context context) {
            this.mContext = context;
        }

        public MultiChoiceDialog build() {
            return new MultiChoiceDialog(this);
        }

        /**
         * Sets the row texts and the confirm listener together.
         */
        public Builder setData(List<String> list, OnMultiChoiceClickListener listener) {
            this.dataList = list;
            this.listener = listener;
            return this;
        }

        public Builder setCheckData(boolean[] selectorList) {
            this.selectorList = selectorList;
            return this;
        }

    }

    public interface OnMultiChoiceClickListener {
        void onItemClicked(boolean[] selectorArr);
    }
}
