/*
 * A GLSurfaceView that acts as a player view for fisheye video. decodeFrame hands each frame to a
 * FisheyeRenderer and, on first use, starts a 60 ms timer whose ticks request a render, because
 * configure switches the view to render only on request. Touch input drives the renderer's shared
 * static camera fields: drags set pitch, yaw, per-pane angles or pan relative to their values at
 * touch-down, pinches step zoomDepth, flings start inertia and a double tap asks for the zoom
 * sweep. configure registers the gyroscope listener and restarts the renderer's motion loop; reset
 * cancels the timer, stops that loop and unregisters the listener.
 */
package com.example.jjhome.network.fisheye;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.example.jjhome.network.Callback;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.SingleTouchListener;

import fhfisheye.sdk.fhfisheyesdk;

import java.util.Timer;
import java.util.TimerTask;

public class OpenGLDrawerFE extends GLSurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, PlayerManager.PlayerView {
	private GestureDetector gestureDetector = null;
    private FisheyeRenderer renderer = null;

	
	public OpenGLDrawerFE(Context context) {
		super(context);
		System.gc();
		gestureDetector = new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		gestureDetector.setOnDoubleTapListener(this);
		
        DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();  
		
		setOnTouchListener(this);
		setLongClickable(true);
		// The GLES version must be set before setRenderer; the renderer takes the display metrics
		// as its initial screen size.
		setEGLContextClientVersion(2);
		renderer = new FisheyeRenderer(0, dm);
		setRenderer(renderer);

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
	}

    public void setOnTouchNotify(TouchNotify touchNotify){
    }

	@Override
	public int configure(boolean realtime, boolean directGPU) {
        sensorManager.registerListener(sensorListener, gyroSensor, SensorManager.SENSOR_DELAY_GAME);
		renderer.start();
		// After this, frames appear only through the timer that decodeFrame starts.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		return 0;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// Only raises the flag; the renderer's motion loop performs the sweep on its next tick, at
		// most 40 ms later.
		FisheyeRenderer.resetRequested = true;
		return false;
	}

	public boolean onDown(MotionEvent event) {
		// the two-pane area view ignores touch gestures
		if (3 == renderer.viewMode)
			return false;

		// Camera state at touch-down; onScroll sets angles from these plus the total drag rather
		// than adding up deltas.
		startPan = FisheyeRenderer.panOffset;
		startPitch = FisheyeRenderer.pitchDegrees;
		startYaw = FisheyeRenderer.yawDegrees;
		for (int i = 0; i < 4; i++) {
			touchStartAngles[i] = FisheyeRenderer.viewAngles[i];
		}
		// Maps the touch to the renderer's pane order. Screen y grows downward while GL y grows
		// upward, so the top-left quadrant is pane 2 and the bottom-left is pane 0. Touches
		// outside the screen bounds keep the previous index.
		if (event.getX() <= FisheyeRenderer.screenWidth/2 && event.getY() <= FisheyeRenderer.screenHeight/2)
			touchQuadrant = 2;
		else if (event.getX() <= FisheyeRenderer.screenWidth && event.getX() > FisheyeRenderer.screenWidth/2 && event.getY() <= FisheyeRenderer.screenHeight/2)
			touchQuadrant = 3;
		else if (event.getX() <= FisheyeRenderer.screenWidth/2 && event.getY() <= FisheyeRenderer.screenHeight && event.getY() > FisheyeRenderer.screenHeight/2)
			touchQuadrant = 0;
		else if (event.getX() <= FisheyeRenderer.screenWidth && event.getX() > FisheyeRenderer.screenWidth/2 && event.getY() <= FisheyeRenderer.screenHeight && event.getY() > FisheyeRenderer.screenHeight/2)
			touchQuadrant = 1;
		
		renderer.quadrant = touchQuadrant;
		return true;
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only flings faster than 2000 px/s start inertia.
		if (Math.abs(velocityX) > 2000.0f)
			renderer.flingHorizontal(velocityX);
		if (Math.abs(velocityY) > 2000.0f)
			renderer.flingVertical(velocityY);
		return false;
	}
	
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {		
		if (renderer.displayMode != 0 && 6 != renderer.displayMode) {
			// 500 px of horizontal drag changes panOffset by 1, opposite to the finger.
			float diffX = (e2.getX() - e1.getX()) / 500.0f;
			FisheyeRenderer.panOffset = startPan - diffX;
		} else {
			float distX = e2.getX() - e1.getX();
			float distY = e2.getY() - e1.getY();
			
			// Drags under 2 px on both axes are ignored.
			if (Math.abs(distX) < 2 && Math.abs(distY) < 2)
				return false;
			
			if (0 == renderer.viewMode || 1 == renderer.viewMode) {
				// 10 px of drag is one degree, against the finger: dragging 100 px right lowers
				// yaw by 10 degrees.
				FisheyeRenderer.pitchDegrees = startPitch - (distY / 10);
				FisheyeRenderer.yawDegrees   = startYaw   - (distX / 10);
				// Only display mode 6 limits yaw, to the library's horizontal range.
				if (6 == renderer.displayMode) {
					if (FisheyeRenderer.yawDegrees >= fhfisheyesdk.getMaxHDegress(FisheyeRenderer.windowHandles[0]))
						FisheyeRenderer.yawDegrees=fhfisheyesdk.getMaxHDegress(FisheyeRenderer.windowHandles[0]);
					if (FisheyeRenderer.yawDegrees <= fhfisheyesdk.getMinHDegress(FisheyeRenderer.windowHandles[0]))
						FisheyeRenderer.yawDegrees=fhfisheyesdk.getMinHDegress(FisheyeRenderer.windowHandles[0]);
				}
				// Keeps pitch between getMaxVDegress as the lower bound and getMinVDegress as the
				// upper bound.
				if (FisheyeRenderer.pitchDegrees < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]))
					FisheyeRenderer.pitchDegrees = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
				else if (FisheyeRenderer.pitchDegrees > fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0]))
					FisheyeRenderer.pitchDegrees = fhfisheyesdk.getMinVDegress(FisheyeRenderer.windowHandles[0]);
				
			} else if (2 == renderer.viewMode) {
				// Only the pane touched at onDown turns.
				FisheyeRenderer.viewAngles[touchQuadrant] = touchStartAngles[touchQuadrant] - (distX / 10);				
			}
		}
		return false;
	}
	
	public void onLongPress(MotionEvent event) {}

	public void onShowPress(MotionEvent event) {}

	public boolean onSingleTapUp(MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// A new touch stops any fling inertia and clears the pinch baseline, so the next
		// two-finger move records a fresh one.
		if (MotionEvent.ACTION_DOWN == event.getAction()) {
            renderer.flingHorizontal(0);
            renderer.flingVertical(0);
			pinchStartDistance = 0;
		}
		// Lifting the last finger of a pinch is not passed to the gesture detector.
		if (event.getAction() == MotionEvent.ACTION_UP && pinching) {
			pinching = false;
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // After a pinch, one-finger moves are swallowed until the finger lifts, so the
            // remaining finger does not start a drag.
            if (event.getPointerCount() == 1 && pinching) {
				return false;
            } else if (event.getPointerCount() == 2) {

                pinching = true;
                float xdiff = event.getX(0) - event.getX(1);
                float ydiff = event.getY(0) - event.getY(1);
                float distance = (float) Math.sqrt(xdiff * xdiff + ydiff * ydiff);
                // The first two-finger move sets the baseline; later moves compare against that
                // fixed baseline, not against the previous move.
                if (0 == pinchStartDistance) {
                    pinchStartDistance = distance;
                } else {
                    // Each move adds a fixed 0.1 when the fingers are farther apart than at the
                    // start and subtracts 0.1 when closer, so zoom speed follows the move-event
                    // rate, not the distance. zoomDepth stays between getMaxZDepth and 0.
                    float delta = 0;
                    if (distance / pinchStartDistance > 1)
                        delta = 0.1f;
                    else if (distance / pinchStartDistance < 1)
                        delta = -0.1f;
                    FisheyeRenderer.zoomDepth += delta;
                    if (FisheyeRenderer.zoomDepth < fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]) ) {
                        FisheyeRenderer.zoomDepth = fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]);
                    } else if (FisheyeRenderer.zoomDepth > 0) {
                        FisheyeRenderer.zoomDepth = 0;
                    }
                }
                return false;
            }
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public void setBitName(String bitName) {
		renderer.bitName = bitName;
	}
	
	public void setDeviceType(String type) {
	}
	
	public void setSaveBmp(boolean save) {
	}

	@Override
	public void setUuid(String uuid) {}
	
	@Override
	public void setOnSingleTouchListener(SingleTouchListener singleTouchListener) {}

	@Override
	public void setM_bCapture(boolean m_bCapture) {
		// The renderer consumes this on its next draw.
		renderer.captureRequested = m_bCapture;
	}

	public void setIGestureInterface(Callback callback) {}

	@Override
	public void setFileName(String path) {}

	@Override
	public int reset() {
		// Cancelling stops render requests; decodeFrame creates a new timer on the next frame.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timerTask = null;
		}
		renderer.stop();
        sensorManager.unregisterListener(sensorListener);
		return 0;
	}

	Timer timer = null;
	TimerTask timerTask = null;
	/**
	 * Created on the view's constructing thread, so requestRender runs there rather than on the
	 * timer thread.
	 */
	Handler frameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each timer tick draws the newest submitted frame (the view renders only on request).
			requestRender();
		}
	};
	
	@Override
	public int decodeFrame(byte[] frame, int width, int height, int extra) {
		// Frames that arrive while the previous one is still pending are dropped by submitFrame.
		renderer.submitFrame(frame, width, height);
		if (timer == null) {
			timer = new Timer();
			timerTask = new TimerTask() {

				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					frameHandler.sendMessage(msg);
				}
			};
			// First render request after 60 ms, then every 60 ms (about 16 per second), regardless
			// of the incoming frame rate.
			timer.schedule(timerTask, 60, 60);
		}
		return 0;
	}

	@Override
	public View getView() {
		return this;
	}
	
	// Sensor related
    private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
        }

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    };

    SensorManager sensorManager = null;
    Sensor gyroSensor = null;
    
    /**
     * True from the first two-finger move until ACTION_UP.
     */
    private boolean pinching = false;

    private float[] touchStartAngles = new float[4];
    /**
     * Pane index 0–3 chosen in onDown.
     */
    private int touchQuadrant = 0;
    /**
     * onDown refreshes these at each touch-down, except in viewMode 3.
     */
    private float startPan = -1;
    private float startYaw = -1;
    private float startPitch = -1;
    /**
     * 0 means no baseline yet; reset to 0 on every ACTION_DOWN.
     */
    private float pinchStartDistance = -1;
}
