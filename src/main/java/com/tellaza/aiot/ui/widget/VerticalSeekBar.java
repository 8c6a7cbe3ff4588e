/*
 * Measures and draws an ordinary horizontal SeekBar on its side. onMeasure and onSizeChanged swap
 * width and height before passing them to SeekBar, and onDraw rotates the canvas a quarter turn
 * counterclockwise so the track runs from bottom to top. Touches are handled here rather than by
 * SeekBar: the y position is turned straight into progress, and the listener saved in
 * setOnSeekBarChangeListener gets the start and stop calls.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar turned upright: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Copy of the listener that onTouchEvent uses to send the start and stop tracking calls
     * itself.
     */
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // SeekBar lays its track along what it takes as the width, so it is given the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // super measured with the specs swapped, so its width is the track length; swapping back
        // makes the view tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A -90 degree turn puts the drawing above the view, and translating by -height brings it
        // back with the track's start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                // fall through: the touch point sets the progress too
            case MotionEvent.ACTION_MOVE:
                // y at the top gives max and y at the height gives 0, e.g. with max 100, height
                // 400 and y 100 the result is 100 - 25 = 75. setProgress clamps touches outside
                // the view to 0..max.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                // Runs SeekBar's size handling again with the same swapped size, so the thumb is
                // placed for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        // Every event is consumed while the bar is enabled, so parents never see this touch
        // stream.
        return true;
    }
}
