package com.tellaza.aiot.ui.feedback.list;

import com.blankj.utilcode.util.TimeUtils;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeedbackBean;

import d.b.a.c.a.BaseQuickAdapter;
import d.b.a.c.a.BaseViewHolder;

import java.util.List;

class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {
    public FeedbackAdapter(List<FeedbackBean> dataList) {
        super(R.layout.item_feedback, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean item) {
        // Shows status, content and time. The timestamp is in seconds and is turned into
        // milliseconds for formatting.
        helper.a(R.id.status_text, item.getStatusStr())
                .a(R.id.content_text, item.getContent())
                .a(R.id.time_text, TimeUtils.b(item.getTimeStamp() * 1000L));
    }
}
