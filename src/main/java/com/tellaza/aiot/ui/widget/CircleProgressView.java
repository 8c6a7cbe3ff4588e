/*
 * Draws a grey full ring, then a green arc from the top sized by mCurrent, then the percentage
 * text centred in the ring.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the percentage set by setmCurrent, the number in
 * its middle. Reaching 100 calls the loading-complete listener once.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mCurrent;
    /**
     * Called from setmCurrent on the caller's thread, only on the step that reaches 100.
     */
    private OnLoadingCompleteListener mOnLoadingCompleteListener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setmCurrent(int current) {
        // Read before the new value is stored, so the listener fires only when crossing into 100.
        // For example, 90 then 150 clamps to 100 and fires; another 100 does not fire; 50 then 100
        // fires again.
        boolean completed = mCurrent >= 100;
        // Clamped to the range 0 to 100, so the arc never sweeps past a full circle or backwards.
        mCurrent = Math.max(0, Math.min(100, current));
        invalidate();
        if (!completed && mCurrent == 100 && mOnLoadingCompleteListener != null) {
            mOnLoadingCompleteListener.complete();
        }
    }

    public void setOnLoadingCompleteListener(OnLoadingCompleteListener listener) {
        mOnLoadingCompleteListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Stroke is a twelfth of the shorter side, and the oval is shrunk by one stroke so half a
        // stroke fits on each side. For example, in a 120×120 view the stroke is 10, size is 110,
        // and the oval spans 5 to 115, so the stroke reaches exactly 0 to 120.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mOval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#48B975"));
        // Starting at -90 degrees puts the start at the top. The sweep is proportional, so 25
        // gives 90 degrees.
        canvas.drawArc(mOval, -90, 360f * mCurrent / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 4);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.parseColor("#333333"));
        // Subtracting the average of ascent and descent moves the baseline so the text is centred
        // vertically on the middle.
        canvas.drawText(mCurrent + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    public interface OnLoadingCompleteListener {
        void complete();
    }
}
