/*
 * Binds sensor rows into swipeable item views and reports taps, long presses and delete-button
 * clicks to one OnSwipeItemClickListener, by the row's position at the moment of the event.
 * setItemData fills in the icon, uid and name, attaches the three handlers and sets up the row's
 * SwipeLayout. The tap and delete handlers always end with closeAllItems(), so no row stays open
 * after either action. The swipeAllowed flag, fixed at construction, controls both swiping and the
 * long-press callback.
 */
package com.tellaza.aiot.ui.device.sensor;

import android.widget.ImageView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.SimpleSwipeListener;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.glide.ImageLoader;
import com.tellaza.aiot.ui.base.BaseSwipeAdapter;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceSensorAdapter extends BaseSwipeAdapter<DeviceInfoBean, BaseViewHolder> {
    /**
     * Stays null until a listener is set, and every handler checks it before calling.
     */
    private OnSwipeItemClickListener itemClickListener;
    /**
     * When false, no row can be swiped and a long press on a closed row is left unconsumed.
     */
    private boolean swipeAllowed;
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(int position);

        void onItemDeleteClick(int position);

        void onItemLongClick(int position);
    }

    public DeviceSensorAdapter(List<DeviceInfoBean> mData, boolean swipeAllowed) {
        super(R.layout.item_sensor, mData);
        this.swipeAllowed = swipeAllowed;
    }

    @Override
    protected void setItemData(BaseViewHolder helper, DeviceInfoBean info) {
        ImageLoader.loadImage((ImageView) helper.getView(R.id.image_icon), info.getIcon());
        helper.setText(R.id.text_dev_id, info.getUid());
        helper.setText(R.id.text_dev_name, info.getDevName());
        helper.getView(R.id.layout_content).setOnClickListener(view -> {
            // While a row is open the tap never reaches the listener; closeAllItems() runs in both
            // cases.
            if (!hasItemOpened() && null != itemClickListener) {
                itemClickListener.onItemClick(helper.getLayoutPosition());
            }
            closeAllItems();
        });
        helper.getView(R.id.layout_content).setOnLongClickListener(view -> {
            // With a row open, a long press only closes it and consumes the event.
            if (!hasItemOpened()) {
                if (null == itemClickListener || !swipeAllowed) {
                    // Returning false leaves the long press unconsumed, so there is no callback
                    // and no closing.
                    return false;
                }
                itemClickListener.onItemLongClick(helper.getLayoutPosition());
            }
            closeAllItems();
            return true;
        });
        helper.getView(R.id.button_delete).setOnClickListener(view -> {
            if (null != itemClickListener) {
                // helper.getLayoutPosition() is read at click time, not when the row was bound.
                itemClickListener.onItemDeleteClick(helper.getLayoutPosition());
            }
            closeAllItems();
        });

        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_layout);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        try {
            // Example: swipeAllowed true and info.isAuthority() false enables the swipe; if either
            // one flips, the row stays shut.
            swipeLayout.setSwipeEnabled(swipeAllowed && !info.isAuthority());
        } catch (Exception e) {
            // If reading the flag throws, the row falls back to no swipe.
            swipeLayout.setSwipeEnabled(false);
        }
        // Rows are recycled, so this runs again on the same SwipeLayout; removing first keeps only
        // one registration of the listener.
        swipeLayout.removeSwipeListener(swipeListener);
        swipeLayout.addSwipeListener(swipeListener);
    }
}
