/*
 * Draws a bar of fixed height from the left edge whose length is progress percent of the view's
 * width. setProgress stores the value and requests a redraw, and onDraw reads it back to size the
 * rectangle.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WebProgressBar extends View {

    private Paint paint;

    private int progress = 0;

    /**
     * dp2Px runs during field initialization, before either constructor body, so initPaint already
     * sees the pixel value as stroke width.
     */
    private int height = dp2Px(5);

    public WebProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(height);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff00b5FF"));
    }

    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

    }


    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float percent = progress;
        // A width of 400 and progress 50 give a right edge at 200; progress is not clamped, so
        // values over 100 reach past the view's width.
        canvas.drawRect(0, 0, getWidth() * percent / 100, height, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
