/*
 * Extends the day ruler of TimeRulerView. onDraw adds a translucent rectangle for each TimePart,
 * placed with the parent's timeToX, in the middle third of the view's height. Touch handling stays
 * in the parent. onTouchEvent compares getCurrentTime before and after the parent handles an
 * event, which separates a drag that moved the time from one that did not. mTracking links the two
 * cases, so onStopTrackingTouch only follows a move that changed the time.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.List;

/**
 * Replay time line: the day ruler of TimeRulerView with the recorded parts of the day drawn over
 * it. Dragging reports each new time, and the time where the drag ends.
 */
public class TimeRuleView extends TimeRulerView {
    /**
     * ARGB colour with alpha 0x80, so the recorded parts are half transparent over the ruler
     * marks.
     */
    private final Paint mPartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Held as given, not copied; edits made to the list later show only after something calls
     * invalidate.
     */
    private List<TimePart> mTimePartList;
    private OnTimeChangedListener mOnTimeChangedListener;
    /**
     * True from the first ACTION_MOVE that changes the time until the next UP or CANCEL.
     */
    private boolean mTracking;

    public TimeRuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPartPaint.setColor(Color.parseColor("#8048B975"));
    }

    public List<TimePart> getTimePartList() {
        return mTimePartList;
    }

    public void setTimePartList(List<TimePart> timePartList) {
        mTimePartList = timePartList;
        invalidate();
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        mOnTimeChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTimePartList == null) {
            return;
        }
        // Bars run from one third down to two thirds down, e.g. a height of 90 gives y 30 to 60.
        float top = getHeight() / 3f;
        for (TimePart part : mTimePartList) {
            canvas.drawRect(timeToX(part.startTime), top, timeToX(part.endTime), getHeight() - top, mPartPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read before super handles the event, so the check below sees only the change this event
        // made.
        int before = getCurrentTime();
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        // A move that leaves the time unchanged reports nothing and does not start tracking, and a
        // down alone never does.
        if (action == MotionEvent.ACTION_MOVE && getCurrentTime() != before) {
            mTracking = true;
            if (mOnTimeChangedListener != null) {
                mOnTimeChangedListener.onTimeChanged(getCurrentTime());
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTracking) {
            mTracking = false;
            if (mOnTimeChangedListener != null) {
                mOnTimeChangedListener.onStopTrackingTouch(getCurrentTime());
            }
        }
        // The parent's result is passed on unchanged, so this override never changes whether a
        // touch is consumed.
        return handled;
    }

    /**
     * One recorded span, in seconds from midnight.
     */
    public static class TimePart {
        public int startTime;
        public int endTime;
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(int time);

        void onStopTrackingTouch(int time);
    }
}
