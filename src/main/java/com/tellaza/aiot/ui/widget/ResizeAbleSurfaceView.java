/*
 * A SurfaceView whose size can be forced by resize(): after that call, onMeasure reports the
 * stored width and height whatever the parent allows, and the surface buffer is fixed to the same
 * size. Until both values are set it measures as a normal SurfaceView.
 */
package com.tellaza.aiot.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class ResizeAbleSurfaceView extends SurfaceView {


    public ResizeAbleSurfaceView(Context context) {
        super(context);

    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * -1 means unset; both fields must differ from -1 before the forced size applies.
     */
    private int mWidth = -1;
    private int mHeight = -1;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (-1 != mWidth && -1 != mHeight) {
            setMeasuredDimension(mWidth, mHeight); // 按照设定的值显示
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 不变
        }
    }

    public void resize(int width, int height) {
        mWidth = width;
        mHeight = height;
        SurfaceHolder localSurfaceHolder = getHolder();
        localSurfaceHolder.setFixedSize(width, height);
        // requestLayout runs onMeasure again so the new size takes effect.
        requestLayout();
        invalidate();
    }
}
