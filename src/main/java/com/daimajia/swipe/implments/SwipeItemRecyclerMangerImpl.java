/*
 * Connects a RecyclerView row's SwipeLayout to the shared open-state tracking. The first bind of a
 * layout attaches a SwipeMemory and an OnLayoutListener and stores them in a ValueBox tag. Later
 * binds of the same recycled layout only move those objects to the new position.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class SwipeItemRecyclerMangerImpl extends SwipeItemMangerImpl {
    public SwipeItemRecyclerMangerImpl(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * The id from getSwipeLayoutId(position) is used both to find the SwipeLayout and as its tag key.
     */
    public void bindView(View v, int position) {
        int id = getSwipeLayoutId(position);
        // This listener is used only when the layout has no tag yet; on rebinding it is discarded.
        SwipeItemMangerImpl.OnLayoutListener onLayoutListener = new SwipeItemMangerImpl.OnLayoutListener(position);

        SwipeLayout swipeLayout = v.findViewById(id);
        if (swipeLayout == null) {
            // The view must contain a view with the id from getSwipeLayoutId, and that view must
            // be a SwipeLayout.
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // View.setTag with a key needs an application resource id, and the layout id serves as
        // that key.
        if (swipeLayout.getTag(id) == null) {
            SwipeItemMangerImpl.SwipeMemory swipeMemory = new SwipeItemMangerImpl.SwipeMemory(position);
            swipeLayout.addSwipeListener(swipeMemory);
            swipeLayout.addOnLayoutListener(onLayoutListener);
            swipeLayout.setTag(id, new SwipeItemMangerImpl.ValueBox(position, swipeMemory, onLayoutListener));
            // Only first binds reach this line, so each layout is added to mShownLayouts once.
            mShownLayouts.add(swipeLayout);
        } else {
            // Reused view: only the stored position needs updating
            SwipeItemMangerImpl.ValueBox tag = (SwipeItemMangerImpl.ValueBox) swipeLayout.getTag(id);
            tag.swipeMemory.setPosition(position);
            tag.onLayoutListener.setPosition(position);
            tag.position = position;
        }
    }

}
