/*
 * Binds each auto-arm entry to a swipe row by showing its time, type and weekday text, and sends
 * row, switch and delete clicks to a listener set by the screen. Row and switch clicks are passed
 * on only while no row is open. Every click then closes all open rows.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import android.annotation.SuppressLint;

import com.daimajia.swipe.SwipeLayout;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AlarmAutoArmBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import java.util.List;

public class AlarmAutoArmAdapter extends BaseSwipeAdapter<AlarmAutoArmBean, BaseViewHolder> {

    private OnSwipeItemClickListener swipeItemClickListener;

    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    public interface OnSwipeItemClickListener {
        void onItemClick(int position);

        void onCheckItemClick(int position);

        void onItemDeleteClick(int position);
    }

    public AlarmAutoArmAdapter(List<AlarmAutoArmBean> data) {
        super(R.layout.item_recycler_alarm_auto_arm, data);
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void setItemData(BaseViewHolder helper, AlarmAutoArmBean item) {
        // %02d pads each field to two digits, so hour 7 and minute 5 show as "07:05"; the lint
        // suppression covers the default-locale formatting.
        helper.setText(R.id.alam_auto_time, String.format("%02d:%02d", item.getHour(), item.getMinute()));
        helper.setText(R.id.alam_auto_type, item.getTypeStr());

        // Any exception while building or setting the weekday text is ignored, so the click wiring
        // below still runs for this row.
        try {
            helper.setText(R.id.alam_auto_weeks, item.getWeeksStr());
        } catch (Exception e) {

        }

        // The position is read when the click happens, not at bind time, so it matches the row's
        // current place in the list.
        helper.getView(R.id.body_layout).setOnClickListener(v -> {
            if (!hasItemOpened() && swipeItemClickListener != null) {
                swipeItemClickListener.onItemClick(helper.getLayoutPosition());
            }

            closeAllItems();
        });
        helper.getView(R.id.alam_auto_switch).setOnClickListener(v -> {
            if (!hasItemOpened() && swipeItemClickListener != null) {
                swipeItemClickListener.onCheckItemClick(helper.getLayoutPosition());
            }

            closeAllItems();
        });
        // Unlike the row and switch clicks, delete is passed on even while a row is open.
        helper.getView(R.id.swipe_delete).setOnClickListener(v -> {
            if (swipeItemClickListener != null) {
                swipeItemClickListener.onItemDeleteClick(helper.getLayoutPosition());
            }

            closeAllItems();
        });

        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_layout);
        // Users cannot drag these rows open by hand.
        swipeLayout.setSwipeEnabled(false);

        //set show mode.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);


        // The same listener instance is shared by every row, so it is removed before being added
        // again; otherwise a recycled row would collect duplicate registrations.
        swipeLayout.removeSwipeListener(swipeListener);
        swipeLayout.addSwipeListener(swipeListener);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener swipeItemClickListener) {
        this.swipeItemClickListener = swipeItemClickListener;
    }
}
