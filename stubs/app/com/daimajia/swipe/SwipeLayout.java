// Stand-in for the swipe library's SwipeLayout (com.daimajia.swipelayout, whose served build is on
// the old support library): a row whose last child (the surface) is dragged left to uncover the
// child before it (the bottom view, on the right edge). LayDown keeps the bottom view still under
// the surface; PullOut moves it in with the surface.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * This stub's listener has three callbacks; the library's SwipeListener also has onStartClose,
     * onUpdate and onHandRelease, so the start of a close, each offset change and each release go
     * unreported here.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    /**
     * Told after every layout pass, so that a recycled row can put itself back open or closed.
     */
    public interface OnLayout {
        void onLayout(SwipeLayout v);
    }

    private enum Status {
        Close, Middle, Open
    }

    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final List<OnLayout> layoutListeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    /** Left edge of the surface: 0 when closed, minus the bottom view's width when open. */
    private int surfaceLeft;
    private Status status = Status.Close;
    private boolean notifyListeners = true;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the last child is dragged, and only leftward, with one bottom view on the
                // right edge; the library can drag the surface toward any of four edges, each with
                // its own bottom view.
                return swipeEnabled && child == getSurfaceView() && getBottomView() != null;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-getDragDistance(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                surfaceLeft = left;
                layoutChildren();
                updateStatus();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                int distance = getDragDistance();
                boolean open = xvel < -dragHelper.getMinVelocity()
                        || (xvel <= dragHelper.getMinVelocity() && surfaceLeft < -distance / 2);
                dragHelper.settleCapturedViewAt(open ? -distance : 0, 0);
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        layoutChildren();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        swipeListeners.remove(listener);
    }

    public void addOnLayoutListener(OnLayout listener) {
        layoutListeners.add(listener);
    }

    public void open(boolean smooth, boolean notify) {
        moveSurface(-getDragDistance(), smooth, notify);
    }

    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurface(0, smooth, notify);
    }

    private void moveSurface(int left, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth && isLaidOut()) {
            notifyListeners = notify;
            if (dragHelper.smoothSlideViewTo(surface, left, 0)) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                notifyListeners = true;
            }
        } else {
            dragHelper.abort();
            surfaceLeft = left;
            layoutChildren();
            if (notify) {
                updateStatus();
            } else {
                status = statusOf(surfaceLeft);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            notifyListeners = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        surfaceLeft = Math.max(-getDragDistance(), surfaceLeft);
        layoutChildren();
        for (OnLayout listener : new ArrayList<>(layoutListeners)) {
            listener.onLayout(this);
        }
    }

    private void layoutChildren() {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        surface.layout(surfaceLeft, 0, surfaceLeft + width, height);
        if (bottom != null) {
            int bottomWidth = bottom.getMeasuredWidth();
            int bottomLeft = showMode == ShowMode.LayDown ? width - bottomWidth : width + surfaceLeft;
            bottom.layout(bottomLeft, 0, bottomLeft + bottomWidth, height);
        }
    }

    private void updateStatus() {
        Status previous = status;
        status = statusOf(surfaceLeft);
        if (!notifyListeners || previous == status) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (previous == Status.Close) {
                listener.onStartOpen(this);
            }
            if (status == Status.Open) {
                listener.onOpen(this);
            } else if (status == Status.Close) {
                listener.onClose(this);
            }
        }
    }

    private Status statusOf(int left) {
        if (left == 0) {
            return Status.Close;
        }
        return left <= -getDragDistance() ? Status.Open : Status.Middle;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(getChildCount() - 2);
    }
}
