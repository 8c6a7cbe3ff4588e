/*
 * Static helpers that classify scrolling views, scroll, fling and measure them, hit-test a touch
 * point down the view tree and convert between dp and px, plus an instance Interpolator built on a
 * viscous curve. The two hit tests recurse from a parent into the topmost visible child under the
 * point, shifting one shared PointF into child coordinates and back, and consult
 * canScrollVerticallyCompat at each level. Shared state is static: displayDensity is read once
 * when the class loads, and the curve constants are computed in the static initializer.
 */
package com.scwang.smartrefresh.layout.util;

import static android.os.Build.VERSION.SDK_INT;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * As an Interpolator it maps 0 to 0 and 1 to 1 through the normalised computeCurve.
 */
public class ViewScrollHelper implements Interpolator {
    //<editor-fold desc="DensityUtil">
    private static float displayDensity = Resources.getSystem().getDisplayMetrics().density;
    //</editor-fold>

    //<editor-fold desc="ScrollUtil">
    public static void scrollAbsListBy(AbsListView view, int dy) {
        // API 19 and later use the platform scrollListBy; older ListViews re-anchor the first
        // visible row, and other lists fall back to a zero-duration smoothScrollBy.
        if (SDK_INT >= 19) {
            view.scrollListBy(dy);
        } else if (view instanceof ListView) {
            final int index = view.getFirstVisiblePosition();
            // An empty list has no row to shift, so nothing is scrolled.
            if (index == -1) {
                return;
            }
            View firstChildView = view.getChildAt(0);
            if (firstChildView == null) {
                return;
            }
            // Moving the first row's top up by dy scrolls the content: a top of 0 and a dy of 40
            // reselect the same row at -40.
            final int top = firstChildView.getTop() - dy;
            ((ListView) view).setSelectionFromTop(index, top);
        } else {
            view.smoothScrollBy(dy, 0);
        }
    }

    public static boolean isScrollableView(View view) {
        // Purely a type check; whether the view can scroll at this moment is left to
        // canScrollVerticallyCompat.
        return  view instanceof AbsListView
                || view instanceof android.widget.ScrollView
                || view instanceof ScrollingView
                || view instanceof WebView
                || view instanceof NestedScrollingChild;
    }

    public static int measureHeight(final View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Without layout params the view is measured as full-width, wrap-content.
            lp = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed lp.width is measured exactly
        // while MATCH_PARENT or WRAP_CONTENT widths are left unconstrained.
        int childMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        // Only a positive fixed height is imposed; 0, MATCH_PARENT and WRAP_CONTENT all measure
        // unbounded and return the natural content height.
        if (lp.height > 0) {
            view.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        } else {
            view.measure(childMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return view.getMeasuredHeight();
    }

    @Override
    public float getInterpolation(float input) {
        // Outputs above 0 get curveOffset added so that input 1 maps to exactly 1, while 0 stays
        // 0.
        input = curveScale * computeCurve(input);
        return input > 0 ? input + curveOffset : input;
    }

    /**
     * i is the vertical fling velocity; an AbsListView is flung only on Lollipop and later, and
     * view types not listed here are ignored.
     */
    public static void flingView(final View view, final int i) {
        if (view instanceof android.widget.ScrollView) {
            ((android.widget.ScrollView) view).fling(i);
        } else if (view instanceof AbsListView) {
            if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((AbsListView) view).fling(i);
            }
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, i);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).fling(i);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, i);
        }
    }
    //</editor-fold>

    //<editor-fold desc="DetectUtil">
    public static boolean isNestedScrollable(View view) {
        // Extends isScrollableView with ViewPager and NestedScrollingParent containers.
        return isScrollableView(view)
                || view instanceof ViewPager
                || view instanceof NestedScrollingParent;
    }

    public static boolean hitTestScrollable(View view, PointF pointF) {
        // A visible view that can still scroll up ends the search with false at any depth.
        if (canScrollVerticallyCompat(view, -1) && (view.getVisibility() == VISIBLE)) {
            return false;
        }
        if (view instanceof ViewGroup && pointF != null) {
            ViewGroup viewGroup = ((ViewGroup) view);
            // Children are checked from last to first, so the one drawn on top wins, and only the
            // first child hit is searched into.
            for (int i = viewGroup.getChildCount(); i > 0; i--) {
                View child = viewGroup.getChildAt(i - 1);
                PointF point = new PointF();
                if (isPointInView(viewGroup, child, pointF.x, pointF.y, point)) {
                    if ("fixed".equals(child.getTag()) || "fixed-bottom".equals(child.getTag())) {
                        //如果命中了fix标签 则是不可滚动
                        return false;
                    }
                    // pointF is shared down the recursion: shifted into child coordinates before
                    // the call and shifted back after it, so the caller's point is unchanged on
                    // return.
                    pointF.offset(point.x, point.y);
                    boolean b = hitTestScrollable(child, pointF);
                    pointF.offset(-point.x, -point.y);
                    return b;
                }
            }
        }
        // Reached when no visible child contains the point, when the view is not a ViewGroup, or
        // when pointF is null.
        return true;
    }


    /**
     * 是否可以垂直滚动
     * @param view 视图
     * @param direction 方向
     * @return 是否可以垂直滚动
     */
    public static boolean canScrollVerticallyCompat(View view, int direction) {
        // Below API 14 list views are judged by visible positions and child edges against padding,
        // and other views by scrollY; newer platforms use View.canScrollVertically, where a
        // negative direction means up.
        if (SDK_INT < 14) {
            if (view instanceof android.widget.AbsListView) {
                ViewGroup absListView = (ViewGroup) view;
                AbsListView listView = (AbsListView) view;
                final int childCount = absListView.getChildCount();
                if (direction > 0) {
                    return childCount > 0 && (listView.getLastVisiblePosition() < childCount - 1 || absListView.getChildAt(childCount - 1).getBottom() > view.getPaddingBottom());
                } else {
                    return childCount > 0 && ((listView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < view.getPaddingTop()));
                }
            } else {
                if (direction > 0) {
                    return view.getScrollY() < 0;
                } else {
                    return view.getScrollY() > 0;
                }
            }
        } else {
            return view.canScrollVertically(direction);
        }
    }

    /**
     * 判断某个点是不是包含在一个view里面
     * @param group 上级布局
     * @param view 当前view
     * @param x x
     * @param y y
     * @param reViewPoint pointF
     * @return 是否在view里面
     */
    public static boolean isPointInView(View group, View view, float x, float y, PointF reViewPoint) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        float viewX = x;
        float viewY = y;

        float[] t = {viewX, viewY};
        // Converts parent coordinates to child-local ones by adding the parent's scroll and
        // subtracting the child's left and top: x 50 with scrollX 10 and a child left of 40 gives
        // 20.
        t[0] += group.getScrollX() - view.getLeft();
        t[1] += group.getScrollY() - view.getTop();
        viewX = t[0];
        viewY = t[1];

        // Right and bottom edges are exclusive, so a point whose x equals the width lies outside.
        boolean isInview = viewX >= 0 && viewY >= 0 && viewX < view.getWidth() && viewY < view.getHeight();
        if (isInview && reViewPoint != null) {
            // reViewPoint receives the offset to add to reach child coordinates, -30 in the
            // example above, not the child-local point itself.
            reViewPoint.set(viewX - x, viewY - y);
        }
        return isInview;
    }

    //</editor-fold>

    //<editor-fold desc="BaseInterpolator">
    private static final float curveScale;
    private static final float curveOffset;

    static {
        // curveScale scales computeCurve(1) to 1 and curveOffset takes up any float remainder, so
        // getInterpolation(1) returns 1.
        curveScale = 1F / computeCurve(1F);
        curveOffset = (1f - curveScale * computeCurve(1f));
    }

    /**
     * Input is stretched by 8; below 1 the curve is t minus (1 - e^-t), above 1 it rises
     * exponentially toward its limit, and the two branches meet at t = 1.
     */
    private static float computeCurve(float t) {
        final float s_viscousFluidScale = 8.0f;
        t *= s_viscousFluidScale;
        if (t < 1.0f) {
            return t - (1.0f - (float)Math.exp(-t));
        } else {
            return (1.0f - (float)Math.exp(1.0f - t)) * 0.63212055f + 0.36787945f;
        }
    }
    //</editor-fold>

    //<editor-fold desc="exp">
    public static boolean hitTestScrollableDirection(View view, PointF pointF, boolean isApplyFixedTab) {
        // Counterpart of hitTestScrollable for the other direction: a visible view that can still
        // scroll down returns false.
        if (canScrollVerticallyCompat(view, 1)
                && (view.getVisibility() == VISIBLE)) {
            return false;
        }
        if (view instanceof ViewGroup
                && pointF != null
                && !isScrollableView(view)) {
            ViewGroup viewGroup = ((ViewGroup) view);
            for (int i = viewGroup.getChildCount(); i > 0; i--) {
                View child = viewGroup.getChildAt(i - 1);
                PointF point = new PointF();
                if (isPointInView(viewGroup, child, pointF.x, pointF.y, point)) {
                    // Tags here are fixed and fixed-top, whereas hitTestScrollable stops on fixed
                    // and fixed-bottom.
                    if ("fixed".equals(child.getTag())
                            || "fixed-top".equals(child.getTag())) {
                        //如果命中了fix标签 则是不可滚动
                        return false;
                    }
                    pointF.offset(point.x, point.y);
                    boolean b = hitTestScrollableDirection(child, pointF, isApplyFixedTab);
                    pointF.offset(-point.x, -point.y);
                    return b;
                }
            }
        }
        // At a leaf or a miss, the result is true when isApplyFixedTab is set or the view can
        // scroll up.
        return isApplyFixedTab || canScrollVerticallyCompat(view, -1);
    }
    //</editor-fold>

    //<editor-fold desc="dp/px">
    public static int dpToPx(float dpValue) {
        // Rounds half up for non-negative input: at density 3, 10.2 dp becomes 30.6 + 0.5,
        // truncated to 31 px.
        return (int) (dpValue * displayDensity + 0.5f);
    }

    public static float pxToDp(int pxValue) {
        // Not rounded: at density 3, 31 px returns about 10.33 dp.
        return (pxValue / displayDensity);
    }
    //</editor-fold>
}
