/*
 * Player view that shows fisheye video through FisheyeRenderer and turns touches into the static
 * gesture fields of FisheyeDrawer. decodeFrame hands each frame to the renderer and, on first use,
 * starts a 40 ms Timer whose messages make renderHandler request a render. configure switches to
 * render-on-request, and reset stops the timer. onTouch handles drags and two-finger pinches
 * itself and passes other events to a GestureDetector, whose callbacks set touch-down, double-tap
 * and fling state. While the view is attached, a gyroscope listener integrates rotation rates into
 * angles.
 */
package com.example.jjhome.network.fisheye.d3d;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.example.jjhome.network.Callback;
import com.example.jjhome.network.PlayerManager;
import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.SingleTouchListener;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class OpenGLDrawerWA extends GLSurfaceView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, PlayerManager.PlayerView {
    private boolean saving = false;
    /**
     * Set by the first non-null frame. After that, every timer tick also posts a playing event.
     */
    private boolean hasFrame = false;
    Timer renderTimer = null;
    TimerTask renderTask = null;
    /**
     * Created without a looper argument, so messages run on the thread that constructed the view.
     */
    Handler renderHandler = new Handler() {
        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                OpenGLDrawerWA.this.renderIfActive();
                if (OpenGLDrawerWA.this.hasFrame) {
                    RecordEvent recordEvent = new RecordEvent("com.auvilink.playing");
                    EventBus.getDefault().post(recordEvent);
                }
            }
            super.handleMessage(msg);
        }
    };
    private float lastSensorTimestamp;
    SensorManager sensorManager;
    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override // android.hardware.SensorEventListener
        public void onSensorChanged(SensorEvent sensorEvent) {
            float[] values = sensorEvent.values;
            // The first event only stores its timestamp, since there is no interval yet.
            // Timestamps are nanoseconds, hence the 1e-9 factor to seconds.
            if (OpenGLDrawerWA.this.lastSensorTimestamp != 0.0f) {
                // Integrates the gyroscope rates over the time since the last event
                float f = (((float) sensorEvent.timestamp) - OpenGLDrawerWA.this.lastSensorTimestamp) * 1.0E-9f;
                OpenGLDrawerWA.this.angles[0] = OpenGLDrawerWA.this.angles[0] + (sensorEvent.values[0] * f);
                OpenGLDrawerWA.this.angles[1] = OpenGLDrawerWA.this.angles[1] + (sensorEvent.values[1] * f);
                OpenGLDrawerWA.this.angles[2] = OpenGLDrawerWA.this.angles[2] + (sensorEvent.values[2] * f);
                Math.toDegrees(OpenGLDrawerWA.this.angles[0]);
                Math.toDegrees(OpenGLDrawerWA.this.angles[1]);
                Math.toDegrees(OpenGLDrawerWA.this.angles[2]);
            }
            OpenGLDrawerWA.this.lastSensorTimestamp = (float) sensorEvent.timestamp;
            ((WindowManager) OpenGLDrawerWA.this.getContext().getSystemService("window")).getDefaultDisplay().getRotation();
        }

        @Override // android.hardware.SensorEventListener
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private float touchDownX = 0.0f;
    private float touchDownY = 0.0f;
    /**
     * Set once a two-finger move is seen. It keeps the rest of that gesture, including the lift,
     * away from the GestureDetector.
     */
    private boolean twoFingers = false;
    private SingleTouchListener singleTapListener = null;
    Sensor sensor;
    /**
     * Accumulated rotation about the three device axes, in radians, because gyroscope rates are
     * given in rad/s.
     */
    private float[] angles = new float[3];
    private GestureDetector gestureDetector = null;
    private FisheyeRenderer renderer = null;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private int frameOrientation = 0;
    private String fileName = null;
    private String uuid = null;

    public void setIGestureInterface(Callback callback) {
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return true;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    public void setDeviceType(String deviceType) {
    }

    public OpenGLDrawerWA(Context context) {
        super(context);
        System.gc();
        // The view is its own gesture listener and touch listener; onTouch decides which events
        // reach the detector.
        this.gestureDetector = new GestureDetector(this);
        setOnTouchListener(this);
        setLongClickable(true);
        // The ES 2 context is requested before setRenderer, as GLSurfaceView requires.
        setEGLContextClientVersion(2);
        this.renderer = new FisheyeRenderer(1, context);
        setRenderer(this.renderer);
        this.sensorManager = (SensorManager) context.getSystemService("sensor");
        // Sensor type 4 is the gyroscope, and delay 1 is the game rate. The listener is registered
        // again on attach and removed on detach.
        this.sensor = this.sensorManager.getDefaultSensor(4);
        this.sensorManager.registerListener(this.sensorListener, this.sensor, 1);
    }

    @Override // android.opengl.GLSurfaceView
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.sensorManager.registerListener(this.sensorListener, this.sensor, 1);
    }

    @Override // android.opengl.GLSurfaceView
    protected void onDetachedFromWindow() {
        this.sensorManager.unregisterListener(this.sensorListener);
        super.onDetachedFromWindow();
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public void setBitName(String bitName) {
        this.renderer.bitName = bitName;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public void setUuid(String uuid) {
        this.uuid = uuid;
        this.renderer.deviceId = uuid;
    }

    @Override // android.view.GestureDetector.OnDoubleTapListener
    public boolean onDoubleTap(MotionEvent motionEvent) {
        float YPos = motionEvent.getX();
        float XPos = motionEvent.getY();
        // Only the flag is set; the drawer zooms on its next frame using the last onDown position.
        FisheyeDrawer.doubleTapPending = true;
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onDown(MotionEvent motionEvent) {
        // Records the touch point for the drawer and cancels any running fling. It also flags a
        // touch-down, which stops the zoom animation on the next frame.
        FisheyeDrawer.touchDownX = motionEvent.getX();
        FisheyeDrawer.touchDownY = motionEvent.getY();
        FisheyeDrawer.flingVelocityX = 0.0f;
        FisheyeDrawer.flingVelocityY = 0.0f;
        FisheyeDrawer.flingFriction = 0.0f;
        FisheyeDrawer.touchDownPending = true;
        return true;
    }

    /**
     * Only the dominant axis is kept. A speed above 3000 in either direction decays by 200 per
     * frame and anything else by 100.
     */
    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Ties in magnitude go to the vertical axis.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            FisheyeDrawer.flingVelocityX = velocityX;
            FisheyeDrawer.flingVelocityY = 0.0f;
            if (Math.abs(FisheyeDrawer.flingVelocityX) > 3000.0f) {
                FisheyeDrawer.flingFriction = 200.0f;
            } else {
                FisheyeDrawer.flingFriction = 100.0f;
            }
        } else {
            FisheyeDrawer.flingVelocityY = velocityY;
            FisheyeDrawer.flingVelocityX = 0.0f;
            if (Math.abs(FisheyeDrawer.flingVelocityY) > 3000.0f) {
                FisheyeDrawer.flingFriction = 200.0f;
            } else {
                FisheyeDrawer.flingFriction = 100.0f;
            }
        }
        return false;
    }

    @Override // android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        if (this.singleTapListener != null) {
            this.singleTapListener.onSingleTouch();
            return false;
        }
        return false;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Actions 0, 1 and 2 are the MotionEvent DOWN, UP and MOVE. Down starts a drag measured
        // from this point and zeroes the offsets, so the drawer's preview starts from zero.
        if (motionEvent.getAction() == 0) {
            this.touchDownX = motionEvent.getX(0);
            this.touchDownY = motionEvent.getY(0);
            FisheyeDrawer.dragDeltaX = 0.0f;
            FisheyeDrawer.dragDeltaY = 0.0f;
            FisheyeDrawer.dragging = true;
        }
        // Up ends the drag, so the drawer commits it through applyPan. After a two-finger gesture,
        // the lift is not passed to the detector.
        if (motionEvent.getAction() == 1) {
            FisheyeDrawer.dragging = false;
            if (this.twoFingers) {
                this.twoFingers = false;
                return false;
            }
        }
        // A one-finger move updates the drag offset and still reaches the detector, unless a pinch
        // happened earlier in this gesture.
        if (motionEvent.getAction() == 2) {
            if (motionEvent.getPointerCount() == 1) {
                handleDragMove(motionEvent);
                if (this.twoFingers) {
                    return false;
                }
            }
            if (motionEvent.getPointerCount() == 2) {
                this.twoFingers = true;
                // Coordinates are written only after handlePinch has cleared pinchPending; moves
                // in between are dropped.
                if (!FisheyeDrawer.pinchPending) {
                    FisheyeDrawer.pinchX0 = motionEvent.getX(0);
                    FisheyeDrawer.pinchX1 = motionEvent.getX(1);
                    FisheyeDrawer.pinchY0 = motionEvent.getY(0);
                    FisheyeDrawer.pinchY1 = motionEvent.getY(1);
                    FisheyeDrawer.pinchPending = true;
                }
                return false;
            }
        }
        // Everything else, including the down and a plain up, goes to the detector for taps,
        // flings and double taps.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public void setM_bCapture(boolean m_bCapture) {
        // A capture request saves the current frame into the folder named by fileName.
        if (m_bCapture) {
            saveSnapshot(this.fileName);
        }
    }

    public void setSaveBmp(boolean save) {
        this.saving = save;
        if (this.saving) {
            try {
                this.renderer.setSaveFolder(this.uuid);
            } catch (Exception e) {
            }
        }
        this.saving = false;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public void setOnSingleTouchListener(SingleTouchListener listener) {
        this.singleTapListener = listener;
    }

    int renderIfActive() {
        // Timer messages already queued when reset runs find renderTimer null and draw nothing.
        if (this.renderTimer == null) {
            return 0;
        }
        requestRender();
        return 0;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public int configure(boolean isWA, boolean udp) {
        // Render mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only when the timer calls
        // requestRender.
        setRenderMode(0);
        return 0;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public int reset() {
        if (this.renderTimer != null) {
            // The next decodeFrame creates a new timer.
            this.renderTimer.cancel();
            this.renderTimer = null;
            this.renderTask = null;
        }
        return 0;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public int decodeFrame(byte[] frame, int width, int height, int length) {
        // The renderer receives roll 1, plus this view's frameWidth, frameHeight and
        // frameOrientation as yaw, pitch and zoom. These private fields are never assigned, so
        // they stay 0. The frame is dropped if the previous one has not been drawn yet.
        this.renderer.setPendingFrame(frame, 1, width, height, length, this.frameWidth, this.frameHeight, this.frameOrientation);
        if (frame != null) {
            this.hasFrame = true;
        }
        if (this.renderTimer == null) {
            // Requests a redraw every 40 ms on the main thread
            this.renderTimer = new Timer();
            this.renderTask = new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    Message renderMsg = new Message();
                    renderMsg.what = 1;
                    OpenGLDrawerWA.this.renderHandler.sendMessage(renderMsg);
                }
            };
            // The first tick comes after 40 ms and then every 40 ms, about 25 render requests per
            // second.
            this.renderTimer.schedule(this.renderTask, 40, 40);
        }
        return 0;
    }

    public int saveSnapshot(String fileName) {
        this.renderer.saveSnapshot(fileName);
        return 0;
    }

    @Override // com.example.jjhome.network.PlayerManager.PlayerView
    public View getView() {
        return this;
    }

    public boolean handleDragMove(MotionEvent motionEvent) {
        // Moves after the drag has ended are ignored.
        if (!FisheyeDrawer.dragging) {
            return true;
        }
        float YPos = motionEvent.getX(0);
        float XPos = motionEvent.getY(0);
        // The offset is measured from the touch-down point, not from the previous move. For
        // example, down at x 100 and a move to 250 give dragDeltaX 150, which handleDrag turns
        // into 15.
        float MoveX = YPos - this.touchDownX;
        float MoveY = XPos - this.touchDownY;
        FisheyeDrawer.dragDeltaY = MoveY;
        FisheyeDrawer.dragDeltaX = MoveX;
        return true;
    }
}
