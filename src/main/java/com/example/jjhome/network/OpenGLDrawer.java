/*
 * A GLSurfaceView that draws decoded video frames through VideoRenderer and turns touches into
 * pans, pinch zooms and single taps. decodeFrame passes each frame to the renderer and, once per
 * run, starts a 60 ms timer. Each tick sends a message to the UI-thread handler, which calls
 * requestRender; configure sets the render mode to render only on request. The first render while
 * playing posts a "com.auvilink.playing" event once, and reset stops the timer. Touches are passed
 * to the superclass when not playing. Device type "0" with capture off and rendering on goes to
 * the gesture detector; anything else uses the view's own one- and two-finger tracking.
 */
package com.example.jjhome.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

@TargetApi(3)
public class OpenGLDrawer extends GLSurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, View.OnTouchListener, PlayerManager.PlayerView  {
    private String bitName;
    SingleTouchListener singleTouchListener;
    private String uuid;
    private String fileName;
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();
    /**
     * Only true during setSaveBmp, which resets it before returning.
     */
    private boolean saveBmp = false;
    /**
     * Set by a what=2 message when no frame has arrived for over 3000 ms, and cleared by each
     * non-null frame in decodeFrame.
     */
    private boolean pendingTimeout = false;
    private boolean captureEnabled = false;
    private boolean renderEnabled = false;
    /**
     * Makes the playing event post only once; setSendPlayState(false) allows another.
     */
    private boolean sendPlayState = false;
    /**
     * A non-null timer means frames are being pumped; renderFrame does nothing while it is null.
     */
    Timer timer = null;
    TimerTask timerTask = null;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the view,
     * so timer ticks run here rather than on the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    renderFrame();
                    if (playing && !sendPlayState) {
                        RecordEvent event = new RecordEvent("com.auvilink.playing");
                        EventBus.getDefault().post(event);
                        sendPlayState = true;
                    }
                    break;
                case 2:
                    // Example: lastFrameTime 10000 and now 13500 gives 3500 > 3000, which marks a
                    // timeout if a uuid is set and playing is true.
                    currentTime = SystemClock.uptimeMillis();
                    if ((currentTime - lastFrameTime) > 3000 && !TextUtils.isEmpty(uuid) && playing) {
                        if (!pendingTimeout) {
                            pendingTimeout = true;
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Only "0" can select the gesture-detector path in onTouch.
     */
    private String deviceType="1";

    private boolean playing = false;
    long lastFrameTime = 0;
    long currentTime = 0;
    /**
     * Spacing at the previous pinch event; each move zooms by the new spacing divided by this.
     */
    private float pinchDistance = 0;
    private PointF lastPoint = new PointF();
    /**
     * 0 means no tracking, 1 means one-finger pan and 2 means two-finger pinch.
     */
    private int touchMode = 0;
    private GestureListenerHolder gestureListenerHolder;
    private GestureDetector gestureDetector = null;
    private VideoRenderer renderer = null;
    /**
     * Frees memory before GL setup, routes the view's own touches to onTouch, and installs a
     * VideoRenderer as the GL renderer.
     */
    @TargetApi(8)
    public OpenGLDrawer(Context context) {
        super(context);
        java.lang.System.gc();

        gestureListenerHolder = new GestureListenerHolder();
        gestureDetector = new GestureDetector(context, gestureListenerHolder);
        setOnTouchListener(this);
        setLongClickable(true);
        // GLSurfaceView requires the client version before setRenderer, which starts the GL
        // thread.
        setEGLContextClientVersion(2);
        // OpenGLDrawer extends from GLSurfaceView
        renderer = new VideoRenderer(0,context);
        setRenderer(renderer);
    }


    public String getBitName() {
        return this.bitName;
    }
    public String getUuid() {
        return this.uuid;
    }
    /**
     * These OnGestureListener callbacks belong to the view; the gestureDetector built in the
     * constructor reports to gestureListenerHolder instead.
     */
    public boolean onDown(MotionEvent e) {

        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {


    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;

    }

    public void onShowPress(MotionEvent e) {


    }

    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    @TargetApi(5)
    public boolean onTouch(View v, MotionEvent e) {
        if (!playing) {
            return super.onTouchEvent(e);
        }

        if (deviceType.equals("0") && !this.captureEnabled && renderEnabled) {
            return gestureDetector.onTouchEvent(e);
        } else {

            // Updated on every event so that ACTION_UP compares the last position with downPoint.
            movePoint.x = e.getX();
            movePoint.y = e.getY();

            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    downPoint.x = e.getX();
                    downPoint.y = e.getY();
                    touchMode = 1;
                    lastPoint.set(e.getX(), e.getY());
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    float dist = getPinchSpacing(e);

                    // A second finger 10 px or less from the first is ignored, and tracking stays
                    // in pan mode.
                    if (dist <= 10.0f) {
                        break;
                    }
                    touchMode = 2;
                    pinchDistance = dist;
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (touchMode == 1) {
                        PointF nowPoint = new PointF();
                        nowPoint.set(e.getX(), e.getY());

                        // Deltas come from truncated coordinates, so 12.2 against 10.7 gives 12 -
                        // 10 = 2. lastPoint is replaced each time so each pan is relative to the
                        // previous move.
                        int distX = (int) nowPoint.x - (int) lastPoint.x;
                        int distY = (int) nowPoint.y - (int) lastPoint.y;
                        lastPoint = nowPoint;
                        renderer.pan(distX, distY);
                        return true;
                    } else if (touchMode == 2) {
                        // getPinchSpacing reads pointer index 1, which needs at least two
                        // pointers.
                        if (e.getPointerCount() == 1) {
                            return true;
                        }

                        float dist = getPinchSpacing(e);
                        PointF pinchCenterPoint = getMidpoint(e);
                        // Example: a spacing of 220 against a previous 200 gives a scale of 1.1.
                        // Storing the new spacing makes the next step relative to this one.
                        float scalePinch = (float) dist / pinchDistance;
                        pinchDistance = dist;

                        renderer.zoom(scalePinch, pinchCenterPoint);

                        return true;
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // A release close to the press point counts as a single tap
                    if ((Math.abs(downPoint.x - movePoint.x) < 50 && Math.abs(downPoint.y - movePoint.y) < 50)) {
                        notifySingleTap();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // After a finger lifts, the remaining finger does not pan until a new
                    // ACTION_DOWN.
                    touchMode = 0;
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    public void setBitName(String bitName) {
        this.bitName = bitName;
    }
    public void setDeviceType(String Type) {
        this.deviceType= Type;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setIGestureInterface(Callback Callback) {
        this.gestureListenerHolder.setCallback(Callback);
    }

    public void setM_bCapture(boolean bCapture) {
        // Saving happens only for true with both names non-empty; the frame goes to "/" + fileName
        // + "/" under bitName with ".jpg".
        if (bCapture && !TextUtils.isEmpty(this.fileName) && !TextUtils.isEmpty(this.bitName)) {
            renderer.saveFrame("/" + this.fileName + "/", this.bitName, ".jpg");
        }
    }

    public void setOnSingleTouchListener(SingleTouchListener listener) {
        this.singleTouchListener = listener;
    }

    public void setPlaying(boolean isplay) {
        this.playing = isplay;
    }

    public void setSaveBmp(boolean is) {
        // When true, the renderer shows a toast for the current uuid; the flag always ends up
        // false.
        this.saveBmp = is;
        if(saveBmp){
        	renderer.showToast(uuid);
        }
        
        this.saveBmp = false;
        
    }

    public void setSendPlayState(boolean bSend) {
        this.sendPlayState = bSend;
    }

    public void setUuid(String uuids) {
        this.uuid = uuids;
        // The renderer also receives the id.
        renderer.deviceId = uuids;
    }
    /**
     * Asks for a redraw only while the frame timer runs.
     */
    int renderFrame(){
        if(timer==null){
            return 0;
        }
        requestRender();
        return 0;
    }

    public void notifySingleTap() {
        if (null != this.singleTouchListener) {

            this.singleTouchListener.onSingleTouch();
        }
    }
    /**
     * Euclidean distance between pointers 0 and 1; for example (0,0) and (30,40) give 50.
     */
    @TargetApi(5)
    private float getPinchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x*x + y*y);
    }
    /**
     * Stores the flags that onTouch checks and switches to render-on-request, so drawing happens
     * only through renderFrame.
     */
    @Override
    @TargetApi(3)
    public int configure(boolean bCaputre,boolean bRender ){

        captureEnabled=bCaputre;
        renderEnabled = bRender;
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        return 0;
    }

    @Override
    public int reset(){
        if(timer != null){
            timer.cancel();
            timer=null;
            timerTask=null;
        }
        return 0;
    }
    @Override
    public int decodeFrame(byte[] frame,int width,int height,int frameSize){
        if(frame != null){
            playing=true;
            pendingTimeout = false;
            lastFrameTime = SystemClock.uptimeMillis();
        }
        if( timer == null){
            // Requests a render every 60 ms through the handler
            timer = new Timer();
            timerTask = new TimerTask(){
                public void run() {
                    Message message = new Message();
                    message.what=1;
                    handler.sendMessage(message);
                }
            };
            // The first tick comes after 60 ms and then one every 60 ms, about 16.7 render
            // requests per second.
            timer.schedule(timerTask, 60, 60);
        }
       renderer.setPendingFrame(frame,width,height);
        return 0;
    }
    /**
     * Average of pointers 0 and 1, used as the zoom centre.
     */
    @TargetApi(5)
    private PointF getMidpoint(MotionEvent event){
        PointF pinchCenterPoint = new PointF();
        pinchCenterPoint.x = (event.getX(0) + event.getX(1)) / 2;
        pinchCenterPoint.y = (event.getY(0) + event.getY(1)) / 2;
        return pinchCenterPoint;
    }

    @Override
    public View getView() {
        return this;
    }
}
