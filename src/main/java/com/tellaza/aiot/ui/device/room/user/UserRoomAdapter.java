/*
 * Binds each room row: it sets the name and hooks a click, a long press and a swipe-revealed
 * delete button to the listener. A click or long press reaches the listener only when no row is
 * swiped open, so the first tap on an open list only closes rows. Every handler ends by closing
 * all open rows. Positions are read from the holder when the tap happens, not when the row is
 * bound.
 */
package com.tellaza.aiot.ui.device.room.user;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceRoomBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserRoomAdapter extends BaseSwipeAdapter<DeviceRoomBean, BaseViewHolder> {

    private OnSwipeItemClickListener itemClickListener;
    /**
     * One shared instance, so it can be removed and re-added on each bind without stacking; its
     * onOpen does nothing.
     */
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {}
    };

    public UserRoomAdapter(List<DeviceRoomBean> data) {
        super(R.layout.item_user_room, data);
    }

    @Override
    protected void setItemData(BaseViewHolder holder, DeviceRoomBean model) {
        holder.setText(R.id.tv_name, model.getName());
        holder.getView(R.id.content_layout).setOnLongClickListener(v -> {
            // If any row is open this tap only closes it, which keeps a tap meant to dismiss a
            // swipe from opening the editor.
            if (!hasItemOpened() && itemClickListener != null) {
                itemClickListener.onItemLongClick(holder.getLayoutPosition());
            }
            closeAllItems();
            // Returning true consumes the long press, so a click does not also fire.
            return true;
        });
        holder.getView(R.id.content_layout).setOnClickListener(v -> {
            if (!hasItemOpened() && itemClickListener != null) {
                // getLayoutPosition at tap time follows rows that have moved since binding; the
                // activity still checks getItem for null.
                itemClickListener.onItemClick(holder.getLayoutPosition());
            }
            closeAllItems();
        });
        holder.getView(R.id.btn_delete).setOnClickListener(v -> {
            // Unlike the content handlers, the delete button has no open-row check.
            if (itemClickListener != null) {
                itemClickListener.onItemDeleteClick(holder.getLayoutPosition());
            }
            closeAllItems();
        });
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Removed before being added, so a recycled holder that is bound again does not collect
        // duplicate listeners.
        swipeLayout.removeSwipeListener(swipeListener);
        swipeLayout.addSwipeListener(swipeListener);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Each callback receives the row's layout position at tap time.
     */
    public interface OnSwipeItemClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemDeleteClick(int position);
    }
}
