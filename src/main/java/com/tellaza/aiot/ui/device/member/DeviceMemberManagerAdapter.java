/*
 * Renders device members as swipeable rows. A row's delete button can be reached only when the
 * device grants management and that member is not itself an authority holder. Long presses and the
 * delete button are routed to the OnSwipeItemClickListener set by the activity, and open rows are
 * closed through the base class along the way.
 */
package com.tellaza.aiot.ui.device.member;

import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceMemberBean;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceMemberManagerAdapter extends BaseSwipeAdapter<DeviceMemberBean, BaseViewHolder> {

    private OnSwipeItemClickListener itemClickListener;
    private boolean canManage = false;
    /**
     * One shared listener instance, so each bind can remove it before adding it again.
     */
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    DeviceMemberManagerAdapter(List<DeviceMemberBean> data, boolean authority) {
        super(R.layout.item_device_member, data);
        canManage = authority;
    }

    @Override
    protected void setItemData(BaseViewHolder helper, DeviceMemberBean item) {
        // Captured at bind time for the delete button; the long press instead reads the position
        // at the moment it fires.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.nickname, item.getNickName());
        helper.setText(R.id.username, item.getUsername());
        helper.setText(R.id.auth, item.getAuthString());
        View dataView = helper.getView(R.id.data_layout);
        // A tap on the row content only closes a row that is open.
        dataView.setOnClickListener(v -> {
            if (hasItemOpened()) {
                closeAllItems();
            }
        });
        dataView.setOnLongClickListener(v -> {
            // With no row open, a long press reaches the listener only for managers acting on
            // non-authority members; otherwise it returns false and the press is not consumed.
            // With a row open, the press just closes rows and is consumed.
            if (!hasItemOpened()) {
                if (itemClickListener == null || !canManage || item.isAuthority()) {
                    return false;
                }
                itemClickListener.onItemLongClick(helper.getLayoutPosition());
            }
            closeAllItems();
            return true;
        });
        helper.getView(R.id.delete).setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemDeleteClick(position);
            }
            closeAllItems();
        });

        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Swiping follows the same rule as the long press; any exception here leaves the row
        // unswipeable.
        try {
            swipeLayout.setSwipeEnabled(canManage && !item.isAuthority());
        } catch (Exception e) {
            swipeLayout.setSwipeEnabled(false);
        }
        // Rows are rebound as they recycle, so removing first keeps a single copy of the listener
        // on each layout.
        swipeLayout.removeSwipeListener(swipeListener);
        swipeLayout.addSwipeListener(swipeListener);
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnSwipeItemClickListener {
        /**
         * click to delete
         */
        void onItemDeleteClick(int position);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
