/*
 * Binds message sections to either a header layout or a swipeable row. Each row routes its taps,
 * long taps and delete taps to the one OnSwipeItemClickListener set through setItemClickListener.
 * Those callbacks are gated on hasItemOpened, and each handler ends with
 * mItemManger.closeAllItems, so the list never keeps a row open after any tap.
 */
package com.tellaza.aiot.ui.main.message;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.data.bean.message.MessageSection;
import com.tellaza.aiot.ui.base.BaseSwipeSectionAdapter;

import java.util.List;

/**
 * Message rows under read and unread headers. A row swipes open to a delete button; taps are
 * passed on only while no row is open, and every tap closes the open rows.
 */
public class BaseMessageListAdapter extends BaseSwipeSectionAdapter<MessageSection, BaseViewHolder> {

    /**
     * Null until setItemClickListener is called; every handler checks for null, so taps before
     * that only close open rows.
     */
    private OnSwipeItemClickListener listener;

    public BaseMessageListAdapter(List<MessageSection> data) {
        super(R.layout.item_message, R.layout.item_message_header, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MessageSection item) {
        // Section headers carry only their title text; item.t is empty for them, so setItemData is
        // not used on headers.
        helper.setText(R.id.tv_header, item.header);
    }

    @Override
    protected void setItemData(BaseViewHolder helper, MessageSection item) {
        MessageBean message = item.t;
        helper.setText(R.id.tv_title, message.getTitle());
        helper.setText(R.id.tv_content, message.getMsg());
        helper.setText(R.id.tv_time, message.getTimeStr());
        // The unread mark depends only on the unread flag, which MessagePresenter.readMessage sets
        // to 0 once the server confirms the read.
        helper.setGone(R.id.iv_unread, message.getUnRead() != 0);
        helper.getView(R.id.content_layout).setOnClickListener(v -> {
            // While a row is swiped open, the first tap only closes it. The click reaches the
            // listener only when nothing was open.
            if (!hasItemOpened() && listener != null) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays right after earlier rows are deleted and the list shifts.
                listener.onItemClick(helper.getLayoutPosition());
            }
            mItemManger.closeAllItems();
        });
        helper.getView(R.id.content_layout).setOnLongClickListener(v -> {
            if (!hasItemOpened() && listener != null) {
                listener.onItemLongClick(helper.getLayoutPosition());
            }
            mItemManger.closeAllItems();
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
        // The delete button can only be reached with its row open, so it is not gated on
        // hasItemOpened.
        helper.getView(R.id.btn_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemDeleteClick(helper.getLayoutPosition());
            }
            mItemManger.closeAllItems();
        });
        SwipeLayout swipeLayout = helper.getView(R.id.swipe_layout);
        // LayDown keeps the delete button fixed underneath while the row content slides off it.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
    }

    public void setItemClickListener(OnSwipeItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSwipeItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onItemDeleteClick(int position);
    }
}
