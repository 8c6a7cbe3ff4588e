/*
 * Binds feeding-plan rows in a swipe-to-reveal list and routes row gestures to a single
 * OnSwipeItemClickListener. setItemData fills in the time, name, portion, weekdays and on/off
 * icon, then wires the tap, long-press, switch and delete views. Taps, long-presses and switch
 * clicks reach the listener only when no row is swiped open; otherwise they just close the open
 * rows. Delete is forwarded without that check and also closes rows.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.FeederPlanItemBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import java.util.List;

public class FeederPlanAdapter extends BaseSwipeAdapter<FeederPlanItemBean, BaseViewHolder> {
    /**
     * Null until setOnSwipeItemClickListener is called; every handler checks it, so clicks before
     * then only close rows.
     */
    private OnSwipeItemClickListener itemClickListener;
    /**
     * A single shared no-op listener, kept in a field so the same instance can be removed and
     * re-added on each bind.
     */
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    /**
     * Each callback receives the row's layout position at click time, which the host uses as an
     * index into its plan list.
     */
    public interface OnSwipeItemClickListener {
        void onCheckItemClick(int i);

        void onItemClick(int i);

        void onItemDeleteClick(int i);

        void onItemLongClick(int i);
    }

    public FeederPlanAdapter(List<FeederPlanItemBean> data) {
        super(R.layout.item_feeder_plan, data);
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, FeederPlanItemBean item) {
        // Both parts are zero-padded, so hour 7 and minute 5 show as 07:05.
        holder.setText(R.id.txt_time, String.format("%02d:%02d", Integer.valueOf(item.getHour()), Integer.valueOf(item.getMinute())));
        holder.setText(R.id.txt_title, item.getFeedName());
        holder.setText(R.id.txt_intake, holder.itemView.getContext().getString(R.string.item_text, String.valueOf(item.getPacket())));
        // An onOff value of 1 shows the on icon; any other value shows the off icon.
        holder.setImageResource(R.id.checkbox_on, item.getOnOff() == 1 ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        try {
            holder.setText(R.id.txt_weeks, item.getWeeksStr());
        } catch (Exception e) {
            // the weeks text is left unchanged when it cannot be built
        }
        holder.getView(R.id.bgLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FeederPlanAdapter.this.hasItemOpened()) {
                    if (FeederPlanAdapter.this.itemClickListener != null) {
                        // getLayoutPosition is read at click time, not bind time, so it follows
                        // any moves made after the row was bound.
                        FeederPlanAdapter.this.itemClickListener.onItemClick(holder.getLayoutPosition());
                    }
                }
                FeederPlanAdapter.this.closeAllItems();
            }
        });
        holder.getView(R.id.bgLinearLayout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!FeederPlanAdapter.this.hasItemOpened()) {
                    if (FeederPlanAdapter.this.itemClickListener != null) {
                        FeederPlanAdapter.this.itemClickListener.onItemLongClick(holder.getLayoutPosition());
                    }
                }
                FeederPlanAdapter.this.closeAllItems();
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                return true;
            }
        });
        holder.getView(R.id.checkbox_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FeederPlanAdapter.this.hasItemOpened()) {
                    if (FeederPlanAdapter.this.itemClickListener != null) {
                        FeederPlanAdapter.this.itemClickListener.onCheckItemClick(holder.getLayoutPosition());
                    }
                }
                FeederPlanAdapter.this.closeAllItems();
            }
        });
        holder.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is forwarded even while a row is open, unlike the other three gestures.
                if (FeederPlanAdapter.this.itemClickListener != null) {
                    FeederPlanAdapter.this.itemClickListener.onItemDeleteClick(holder.getLayoutPosition());
                }
                FeederPlanAdapter.this.closeAllItems();
            }
        });
        SwipeLayout layout = (SwipeLayout) holder.getView(R.id.swipe_layout);
        // In LayDown mode the revealed delete view stays fixed underneath while the surface slides
        // over it.
        layout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Removing the listener before adding it stops a recycled row from collecting another copy
        // on each rebind.
        layout.removeSwipeListener(this.swipeListener);
        layout.addSwipeListener(this.swipeListener);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
