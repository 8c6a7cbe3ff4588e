// Stand-in for EasyRecyclerView's SpaceDecoration (not served): equal empty space around and
// between the items of a list or grid.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            spanCount = grid.getSpanCount();
            spanSize = grid.getSpanSizeLookup().getSpanSize(position);
            spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, spanCount);
        }
        boolean vertical = !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        // Across the lines, each of the spanCount + 1 gaps gets one space; along them, every item
        // has space after it and the first line space before it.
        int start = space - spanIndex * space / spanCount;
        int end = (spanIndex + spanSize) * space / spanCount;
        boolean firstLine = manager instanceof GridLayoutManager
                ? ((GridLayoutManager) manager).getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0
                : position == 0;
        if (vertical) {
            outRect.set(start, firstLine ? space : 0, end, space);
        } else {
            outRect.set(firstLine ? space : 0, start, space, end);
        }
    }
}
