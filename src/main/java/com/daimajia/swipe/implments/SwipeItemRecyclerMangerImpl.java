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
        SwipeItemMangerImpl.a_3 tempLayoutListener = new SwipeItemMangerImpl.a_3(position);

        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(id);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // Listeners are attached only on first bind, so a recycled view never gets a second set.
        if (swipeLayout.getTag(id) == null) {
            SwipeItemMangerImpl.b_2 tempListener = new SwipeItemMangerImpl.b_2(position);
            swipeLayout.addSwipeListener(tempListener);
            swipeLayout.addOnLayoutListener(tempLayoutListener);
            swipeLayout.setTag(id, new SwipeItemMangerImpl.c_2(position, tempListener, tempLayoutListener));
            mShownLayouts.add(swipeLayout);
        } else {
            // Reused view: only the stored position needs updating
            SwipeItemMangerImpl.c_2 tag = (SwipeItemMangerImpl.c_2) swipeLayout.getTag(id);
            tag.b.a(position);
            tag.a.a(position);
            tag.c = position;
        }
    }

}
