// Stand-in for SmartRefreshLayout 1.x (not served under this package): a pull-to-refresh container
// around one content view. Pulling down where the content is at its top, or autoRefresh(), shows a
// spinner header and calls the OnRefreshListener; finishRefresh() hides it again. Uses the
// library's own helpers kept in com.scwang.smartrefresh.layout.util.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.CoordinatorHelper;
import com.scwang.smartrefresh.layout.util.ViewScrollHelper;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final ProgressBar header;
    private final int headerHeight = ViewScrollHelper.dpToPx(60);
    private final int touchSlop;
    private View content;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private boolean dragging;
    private boolean enableLoadMore = true;
    private boolean enableNestedScroll;
    private boolean enableRefreshByCoordinator = true;
    private float downX;
    private float downY;
    /** How far the content is pulled down, in pixels. */
    private int spinner;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is always this indeterminate ProgressBar in this stub, while the library lets
        // an app set its own refresh header.
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildCount() > 0 ? getChildAt(0) : null;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        if (content != null) {
            RefreshKernel kernel = () -> SmartRefreshLayout.this;
            CoordinatorHelper.setupCoordinatorLayout(content, kernel,
                    (enableRefresh, enableLoadMore) -> enableRefreshByCoordinator = enableRefresh);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // Only stored in this stub, which has no footer or pull-up loading, so the flag changes
        // nothing; in the library it turns loading more on or off.
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        // Only stored and never read in this stub, while the library uses it to take part in
        // nested scrolling.
        enableNestedScroll = enabled;
        return this;
    }

    /**
     * Starts a refresh on the next pass of the main loop, as if pulled. Returns false while one
     * is already running.
     */
    @Override
    public boolean autoRefresh() {
        if (refreshing) {
            return false;
        }
        refreshing = true;
        post(this::startRefresh);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        animateSpinner(0);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(this::finishRefresh, delayed);
        return this;
    }

    private void startRefresh() {
        refreshing = true;
        animateSpinner(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touches that no child takes still come here, so an empty content can be pulled.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfPulled(ev);
                } else {
                    setSpinner((int) Math.max(0, (ev.getY() - downY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (spinner >= headerHeight) {
                        startRefresh();
                    } else {
                        animateSpinner(0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A downward pull, where the content under the finger is at its top, starts dragging.
     */
    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (!refreshing && enableRefreshByCoordinator && content != null && dy > touchSlop
                && dy > Math.abs(ev.getX() - downX)
                && ViewScrollHelper.hitTestScrollable(content,
                new PointF(downX - content.getLeft(), downY - content.getTop()))) {
            dragging = true;
            downY = ev.getY();
        }
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.setInterpolator(new ViewScrollHelper());
        animator.addUpdateListener(a -> setSpinner((int) a.getAnimatedValue()));
        animator.start();
    }

    private void setSpinner(int value) {
        spinner = value;
        header.setVisibility(spinner > 0 ? VISIBLE : GONE);
        // a layout pass moves the children: laying the content out here, outside one, would drop
        // the layout it has asked for (a RecyclerView's new data)
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getWidth();
        int height = getHeight();
        header.layout(0, spinner - headerHeight, width, spinner);
        if (content != null) {
            content.layout(0, spinner, width, spinner + height);
        }
    }
}
