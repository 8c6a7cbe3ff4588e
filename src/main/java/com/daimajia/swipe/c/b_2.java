package com.daimajia.swipe.c;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public class b_2 extends a_2 {
    public b_2(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    /**
     * The id from b(position) is used both to find the SwipeLayout and as its tag key.
     */
    public void a(View v, int position) {
        int id = b(position);
        a_2.a_3 tempLayoutListener = new a_2.a_3(position);

        SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(id);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }

        // Listeners are attached only on first bind, so a recycled view never gets a second set.
        if (swipeLayout.getTag(id) == null) {
            a_2.b_2 tempListener = new a_2.b_2(position);
            swipeLayout.addSwipeListener(tempListener);
            swipeLayout.addOnLayoutListener(tempLayoutListener);
            swipeLayout.setTag(id, new a_2.c_2(position, tempListener, tempLayoutListener));
            d.add(swipeLayout);
        } else {
            // Reused view: only the stored position needs updating
            a_2.c_2 tag = (a_2.c_2) swipeLayout.getTag(id);
            tag.b.a(position);
            tag.a.a(position);
            tag.c = position;
        }
    }

}
