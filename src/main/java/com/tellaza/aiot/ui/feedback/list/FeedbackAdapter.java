/*
 * Binds each FeedbackBean to an item_feedback row, filling the status text and the content, and
 * formatting the timestamp after turning its seconds into milliseconds.
 */
package com.tellaza.aiot.ui.feedback.list;

import com.blankj.utilcode.util.TimeUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeedbackBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {
    public FeedbackAdapter(List<FeedbackBean> dataList) {
        super(R.layout.item_feedback, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        helper.setText(R.id.status_text, item.getStatusStr())
                .setText(R.id.content_text, item.getContent())
                .setText(R.id.time_text, TimeUtils.millis2String(item.getTimeStamp() * 1000L));

    }
}
