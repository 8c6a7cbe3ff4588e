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
        SwipeItemMangerImpl.OnLayoutListener tempLayoutListener = new SwipeItemMangerImpl.OnLayoutListener(position);

        SwipeLayout swipeLayout = v.findViewById(id);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // Listeners are attached only on first bind, so a recycled view never gets a second set.
        if (swipeLayout.getTag(id) == null) {
            SwipeItemMangerImpl.SwipeMemory tempListener = new SwipeItemMangerImpl.SwipeMemory(position);
            swipeLayout.addSwipeListener(tempListener);
            swipeLayout.addOnLayoutListener(tempLayoutListener);
            swipeLayout.setTag(id, new SwipeItemMangerImpl.ValueBox(position, tempListener, tempLayoutListener));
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
