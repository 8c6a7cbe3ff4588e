/*
 * Binds each alarm contact to a swipeable row and reports row taps, long presses and the delete
 * button to one listener as adapter positions. Row taps and long presses reach the listener only
 * while no row is swiped open. Every handler then closes all open rows, so tapping while a row is
 * open just closes it.
 */
package com.tellaza.aiot.ui.alarm.contact;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmContactBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import java.util.List;

public class AlarmContactAdapter extends BaseSwipeAdapter<AlarmContactBean, BaseViewHolder> {
    private OnSwipeItemClickListener listener;
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    public AlarmContactAdapter(List<AlarmContactBean> data) {
        super(R.layout.item_contact, data);
    }

    @Override
    protected void setItemData(BaseViewHolder helper, AlarmContactBean item) {
        helper.setText(R.id.alarm_cell, item.getName());
        helper.setText(R.id.phone, item.getPhoneNumber());
        helper.setText(R.id.alarm_type, item.getTypeStr());
        // The position is read with getLayoutPosition when the click happens rather than when the
        // row is bound, so it stays current after rows are inserted or removed.
        helper.getView(R.id.swipe_item).setOnClickListener(v -> {
            if (!hasItemOpened() && listener != null) {
                listener.onItemClick(helper.getLayoutPosition());
            }
            closeAllItems();
        });
        helper.getView(R.id.swipe_item).setOnLongClickListener(v -> {
            if (!hasItemOpened() && listener != null) {
                listener.onItemLongClick(helper.getLayoutPosition());
            }
            closeAllItems();
            // Returning true consumes the long press, so the row's click handler does not also
            // fire for the same gesture.
            return true;
        });
        // Unlike the row handlers, the delete button notifies the listener whether or not a row is
        // open.
        helper.getView(R.id.delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDeleteClick(helper.getLayoutPosition());
            }
            closeAllItems();
        });
        SwipeLayout layout = helper.getView(R.id.swipe_layout);
        layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Rows are recycled and bound again, so removing the shared listener before adding it
        // keeps one row from collecting duplicate registrations.
        layout.removeSwipeListener(swipeListener);
        layout.addSwipeListener(swipeListener);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void onItemDeleteClick(int position);
    }
}
