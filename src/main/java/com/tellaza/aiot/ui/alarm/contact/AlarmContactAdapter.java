package com.tellaza.aiot.ui.alarm.contact;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.b_2;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmContactBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import d.b.a.c.a.c_2;

import java.util.List;

public class AlarmContactAdapter extends BaseSwipeAdapter<AlarmContactBean, c_2> {
    private OnSwipeItemClickListener listener;

    public AlarmContactAdapter(List<AlarmContactBean> data) {
        super(R.layout.item_contact, data);
    }

    /**
     * Listeners are reattached on every bind. The value passed to the listener is read when the
     * click happens, not when the row is bound.
     */
    @Override
    protected void setItemData(c_2 helper, AlarmContactBean item) {
        helper.a(R.id.alarm_cell, item.getName());
        helper.a(R.id.phone, item.getPhoneNumber());
        helper.a(R.id.alarm_type, item.getTypeStr());
        helper.c(R.id.swipe_item).setOnClickListener(v -> {
            // Row clicks reach the listener only while hasItemOpened() is false and a listener has
            // been set.
            if (!hasItemOpened() && listener != null) {
                listener.onItemClick(helper.f());
            }
            mItemManger.a();
        });
        helper.c(R.id.swipe_item).setOnLongClickListener(v -> {
            if (!hasItemOpened() && listener != null) {
                listener.onItemLongClick(helper.f());
            }
            mItemManger.a();
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
        helper.c(R.id.delete).setOnClickListener(v -> {
            // Unlike the row, the delete button fires even when hasItemOpened() is true.
            if (listener != null) {
                listener.onItemDeleteClick(helper.f());
            }
            mItemManger.a();
        });
        SwipeLayout layout = helper.c(R.id.swipe_layout);
        layout.setShowMode(SwipeLayout.i_2.LayDown);
        layout.a(new b_2() {
            @Override
            public void c(SwipeLayout layout) {
            }
        });
    }

    /**
     * Until this is called, all three callbacks are dropped without notice.
     */
    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onItemDeleteClick(int position);
    }
}
