/*
 * A SurfaceView that registers itself for its holder's surface callbacks and for touch events, but
 * acts on neither: every surface callback is empty and onTouch returns false.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {


    private SurfaceHolder holder;
    private ColorMatrix colorMatrix;

    public VideoSurfaceView(Context context) {
        super(context);
        
        new PointF();
        new PointF();
        new Rect();
        new Rect();
        new PointF();

        this.holder = null;


        System.gc();
        this.holder = getHolder();

        this.holder.addCallback(this);
        setOnTouchListener(this);

        if (this.colorMatrix == null)
            this.colorMatrix = new ColorMatrix();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Returning false leaves the event unconsumed, so the view's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

}
