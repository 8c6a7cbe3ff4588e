/*
 * Base adapter for RecyclerView rows with swipe-to-reveal layouts, combining a quick adapter with
 * a swipe item manager. On every bind, each row is registered with the manager by its view and
 * layout position. It is then passed to the subclass's setItemData to fill in its content. The
 * remaining public methods hand open, close and mode handling to that manager.
 */
package com.tellaza.aiot.ui.base;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.tellaza.aiot.R;

import java.util.List;

/**
 * 集成侧滑功能的RecyclerView.Adapter基类
 */
public abstract class BaseSwipeAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> implements SwipeItemMangerInterface, SwipeAdapterInterface {

    protected com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl mItemManger = new com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl(this);

    /**
     * Returns the same id for every position, so each item layout must contain a view with the id
     * swipe_layout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe_layout;
    }

    public BaseSwipeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(K helper, T item) {
        // Registration happens even for null items, so swipe state follows every bound position;
        // only filling in the data is skipped.
        mItemManger.bindView(helper.getConvertView(), helper.getLayoutPosition());
        if (item == null) {
            return;
        }
        setItemData(helper, item);
    }

    protected abstract void setItemData(K helper, T item);

    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    /**
     * The first open position decides the result: [2] gives true, while an empty list or [-1]
     * gives false.
     */
    public boolean hasItemOpened() {
        List<Integer> opened = mItemManger.getOpenItems();
        return (mItemManger != null && !opened.isEmpty()
                && opened.get(0) > -1);
    }
}
