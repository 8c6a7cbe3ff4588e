/*
 * Renders camera frames through the fhfisheyesdk library into a GLSurfaceView, in one of several
 * display and pane layouts. A decoder thread hands frames to submitFrame, which copies them into
 * rawFrameBuffer. On the GL thread, onDrawFrame first calls commitFrame to move that frame into
 * frameBuffer, then updates the library window and draws one, two or four viewports. Camera
 * angles, zoom and pan are static fields shared with the touch-handling view, and two Runnables on
 * the constructing thread's Handler animate them: motionRunnable every 40 ms for fling inertia and
 * reset requests, and zoomRunnable for the zoom sweep. Snapshots are read back on the GL thread
 * and written to JPEG by BitmapSaver on a new thread.
 */
package com.example.jjhome.network.fisheye;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.v.RectStore;

import de.greenrobot.event.EventBus;

import fhfisheye.sdk.fhfisheyesdk;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FisheyeRenderer implements GLSurfaceView.Renderer {
    /**
     * Index 0–3 of the viewAngles entry that horizontal flings turn in viewMode 2; OpenGLDrawerFE
     * sets it from the touched screen quadrant.
     */
    public int quadrant = 0;
    /**
     * Library display mode. Modes 0 and 6 use the eye look-at with pitch, yaw and zoom, and any
     * other value uses the expanded view moved by panOffset; the constructor sets 6.
     */
    public int displayMode = 0;
    /**
     * Pane layout for display modes 0 and 6: 0 is one pane, 1 is four panes 90 degrees apart that
     * follow yawDegrees, 2 is four panes each with its own viewAngles entry, and 3 is two
     * side-by-side panes with the same view.
     */
    public int viewMode = 0;
    /**
     * One-shot flag; the next onDrawFrame clears it and saves a snapshot.
     */
    public boolean captureRequested = false;
    /**
     * File name, without extension, of the next saved snapshot; BitmapSaver reads it when it is
     * constructed.
     */
    public String bitName = ""; 
    /**
     * Camera state, static so the gesture handlers in OpenGLDrawerFE and both Runnables share it.
     * Pitch and zoom are kept at or above getMaxVDegress and getMaxZDepth, which act as lower
     * bounds.
     */
    public static float pitchDegrees;
    public static float yawDegrees;
    public static float zoomDepth;
    public static float panOffset;

    /**
     * Library window handles; this renderer uses only element 0.
     */
    public static int[] windowHandles = new int[4];
    /**
     * Starting yaw of each pane in viewMode 2, indexed 0 bottom-left, 1 bottom-right, 2 top-left,
     * 3 top-right, because the GL viewport y grows upward.
     */
    public static float[] viewAngles = {0, 90, 180, 270};
    /**
     * Set by a double tap; motionRunnable consumes it and starts a zoomRunnable sweep.
     */
    public static boolean resetRequested = false;
    /**
     * Direction of the current zoom sweep: true moves zoomDepth back to 0, false moves it to
     * getMaxZDepth.
     */
    public static boolean zoomReturning = false;

    /**
     * The fling velocities only decide direction and when to stop; the per-tick step comes from
     * flingDecay, which drops by 5 on every 40 ms tick.
     */
    public static float flingVelocityX = 0.0f;
    public static float flingVelocityY = 0.0f;
    public static float flingDecay = 0;

    /**
     * Each step is one fiftieth of the library maximum. Returning takes 50 ticks of 40 ms (2 s),
     * and the forward sweep, at four steps per tick, about 13 ticks. Either way yaw turns about 90
     * degrees (50 × 1.8 or 12.5 × 7.2).
     */
    Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            float verTimes = 4;
            float nearTimes = 4;

            float verStep = Math.abs(fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]) / 50);
            float nearStep = Math.abs( fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]) / 50);
            // Returning raises zoomDepth toward 0 and moves pitch toward getMaxVDegress; forward
            // does the reverse four times as fast.
            if (zoomReturning) {
                FisheyeRenderer.pitchDegrees +=  -verStep ;
                FisheyeRenderer.yawDegrees   += 1.8f;
                FisheyeRenderer.zoomDepth +=  nearStep;

            } else {
                FisheyeRenderer.pitchDegrees += verTimes * verStep;
                FisheyeRenderer.yawDegrees   -= 7.2f;
                FisheyeRenderer.zoomDepth -= nearTimes * nearStep;
            }

            // Both values are clamped to the range from the library maximum up to 0, which also
            // lands them exactly on the end value that the stop test below compares against.
            if (FisheyeRenderer.pitchDegrees < fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]))
                FisheyeRenderer.pitchDegrees = fhfisheyesdk.getMaxVDegress(FisheyeRenderer.windowHandles[0]);
            else if (FisheyeRenderer.pitchDegrees > 0)
                FisheyeRenderer.pitchDegrees =0 ;

            if (FisheyeRenderer.zoomDepth < fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]) ) {
                FisheyeRenderer.zoomDepth = fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0]);
            } else if (FisheyeRenderer.zoomDepth > 0) {
                FisheyeRenderer.zoomDepth = 0;
            }
            // Reschedules itself until the sweep reaches its end value; the clamps above guarantee
            // an exact match, so the loop ends.
            if( (zoomReturning && FisheyeRenderer.zoomDepth != 0) //缩放的位置recover到原位置
                    || (!zoomReturning && FisheyeRenderer.zoomDepth != fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0])) //缩放的位置zoom到极限位置
                    ){
                uiHandler.postDelayed(zoomRunnable, 40);
            }
        }
    };

    /**
     * Reschedules itself every 40 ms from construction or start() until stop().
     */
    Runnable motionRunnable = new Runnable() {
        @Override
        public void run() {
            // display modes other than 0 and 6 only support the single view
            if (displayMode != 0 && 6 != displayMode)
                viewMode = 0;
            // A reset only runs in the single pane of display mode 0 or in display mode 6;
            // otherwise the flag stays set until one of those holds. It toggles: if zoom is not
            // already at getMaxZDepth the sweep goes there, otherwise it returns to 0.
            if (resetRequested && (displayMode == 0 && viewMode == 0 || 6 == displayMode)) {
                resetRequested = false;
                if (FisheyeRenderer.zoomDepth != fhfisheyesdk.getMaxZDepth(FisheyeRenderer.windowHandles[0])) {
                    zoomReturning = false;
                }
                else {
                    zoomReturning = true;
                }
                uiHandler.post(zoomRunnable);

            }


            // Example: flingHorizontal(4000) sets flingDecay to 200. The first tick lowers
            // flingVelocityX to 3800 and turns yaw by 200/1000*50 = 10 degrees, and each later
            // tick turns 0.25 degrees less as the decay falls by 5.
            if (flingVelocityX > 0) {   //手指往右移动 球形图像是 往左转
                flingVelocityX -= flingDecay;
                // The step is still applied on the tick where velocity reaches 0, and motion stops
                // once flingDecay drops under 5, whatever velocity is left.
                if (flingVelocityX < 0 || flingDecay/1000 < 0.005f)
                    flingVelocityX = 0;

                // Outside modes 0 and 6 the fling pans the expanded view by flingDecay/1000 per
                // tick instead of turning yaw.
                if (displayMode != 0 && 6 != displayMode) {
                    panOffset -= (flingDecay/1000);
                } else {
                    if (0 == viewMode || 1 == viewMode) {
                        yawDegrees -= (flingDecay/1000)*50;
                    } else if (2 == viewMode) {
                        viewAngles[quadrant] -= (flingDecay/1000)*50;
                    }
                }
            } else if (flingVelocityX < 0) {        //手指往左移动 球形图像是 往右转
                flingVelocityX += flingDecay;
                if (flingVelocityX > 0 || flingDecay/1000 < 0.005f)
                    flingVelocityX = 0;
                if (displayMode != 0 && 6 != displayMode) {
                    panOffset += (flingDecay/1000);
                } else {
                    if (0 == viewMode || 1 == viewMode) {
                        yawDegrees += (flingDecay/1000)*50;
                    } else if (2 == viewMode) {
                        viewAngles[quadrant] += (flingDecay/1000)*50;
                    }
                }
            }

            if (flingVelocityY > 0) {  //手指往上移动
                flingVelocityY -= flingDecay;
                if (flingVelocityY < 0 || flingDecay/1000 < 0.005f)
                    flingVelocityY = 0;
                // Display mode 6 tilts pitch on the same 50-times scale; every other mode moves
                // panOffset.
                if (6 == displayMode) {
                        pitchDegrees -= flingDecay/1000*50;
                    }else{
                        panOffset -= (flingDecay/1000);
                }
            } else if (flingVelocityY < 0) {  // 手指往下移动
                flingVelocityY += flingDecay;
                if (flingVelocityY > 0  || flingDecay/1000 < 0.005f)
                    flingVelocityY = 0;
                if (6 == displayMode ) {
                    pitchDegrees += flingDecay/1000*50;
                }else{
                    panOffset += (flingDecay/1000);
                }
            }
            // Decay counts down on every tick whether or not a fling is active, and stops exactly
            // at 0 because it starts at 100 or 200.
            if (flingDecay > 0)
                flingDecay -= 5;
            // Keeps the loop running every 40 ms until stop() removes it.
            uiHandler.postDelayed(motionRunnable, 40);
        }
    };

    /**
     * Viewport origin and size, computed in onSurfaceChanged to centre the render area.
     */
    private int startX = 0;
    private int startY = 0;
    private int viewportWidth = 0;
    private int viewportHeight = 0;

    /**
     * Bytes returned by fhfisheyesdk.snapshot, 4 per pixel as BitmapSaver reads them, handed to
     * the next BitmapSaver.
     */
    private byte[] snapshotPixels = null;
    /**
     * Size of the frame waiting in rawFrameBuffer, where 0 means none is pending; read and written
     * only under the renderer's monitor.
     */
    private int pendingWidth = 0;
    private int pendingHeight = 0;
    /**
     * Size of the frame currently in frameBuffer, as last published by commitFrame.
     */
    private int frameWidth = 0;
    private int frameHeight = 0;

    /**
     * Each renderer owns these buffers. They hold frames of width*height*3/2 bytes, up to
     * 1920x1920 (5,529,600 bytes).
     */
    private byte[] rawFrameBuffer = null; 
    private byte[] frameBuffer = null;
    
	/**
	 * Frames drawn since the current one-second window began.
	 */
	private int frameCount = 0;
	private long lastFrameTime = 0;

	/**
	 * Read by OpenGLDrawerFE.onDown for quadrant hit tests; first set from display metrics, then
	 * from the surface size.
	 */
	public static int screenWidth = 0;
	public static int screenHeight= 0;
	public static int renderWidth = 0;
	public static int renderHeight= 0;

    /**
     * Bound to the Looper of the thread that constructs the renderer; both Runnables run there, so
     * that thread must have a Looper.
     */
    private Handler uiHandler = null;

    /**
     * Starts the motion loop at once. The window that onSurfaceChanged creates in mode 0 is
     * replaced on the first drawn frame, because the default displayMode here is 6.
     */
    public FisheyeRenderer(int mode,
                           DisplayMetrics dm) {
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (null == rawFrameBuffer)
            rawFrameBuffer = new byte[1920*1920*3/2];
        if (null == frameBuffer)
            frameBuffer = new byte[1920*1920*3/2];
        displayMode = 6;  //默认类型
        viewMode = 0;  //单眼

        uiHandler = new Handler();
        uiHandler.post(motionRunnable);

        // Replaced by a fresh BitmapSaver on each capture, since a saver reads the snapshot fields
        // when it is constructed.
        snapshotSaver = new BitmapSaver();
    }
    private BitmapSaver snapshotSaver ;   
    public void stop() {
        uiHandler.removeCallbacks(motionRunnable);
    }
    /**
     * Removing first keeps a single motion loop even when start() follows the constructor's own
     * post.
     */
    public void start() {
        uiHandler.removeCallbacks(motionRunnable);
        uiHandler.post(motionRunnable);
    }
    
	@Override
	public void onDrawFrame(GL10 gl) {
        // Must run before the checks, because it publishes any frame submitted since the last
        // draw; nothing is drawn until the first frame arrives.
        commitFrame();
        if (null == frameBuffer) {
            return;
        }
        if (frameWidth == 0 || frameHeight == 0) {
            return;
        }
		long curTime = System.currentTimeMillis();
		if (curTime - lastFrameTime > 1000) {
			frameCount = 0;
			lastFrameTime = curTime;
		} else {
			++frameCount;
		}

        // A change to displayMode takes effect here: the library window is destroyed and
        // recreated, so it matches the field before drawing.
        if (displayMode != fhfisheyesdk.getDisplayMode(windowHandles[0])) {
            fhfisheyesdk.destroyWindow(windowHandles[0]);
            windowHandles[0] = fhfisheyesdk.createWindow(displayMode);
        }

        fhfisheyesdk.setStandardCircle(windowHandles[0],
                RectStore.getInstance().getRect().top, RectStore.getInstance().getRect().right, RectStore.getInstance().getRect().bottom);

        fhfisheyesdk.update(frameBuffer, frameWidth, frameHeight);
        fhfisheyesdk.clear();

        if (displayMode != 0 && 6 != displayMode) {
            GLES20.glViewport(startX, startY, viewportWidth, viewportHeight);
            fhfisheyesdk.expandLookAt(windowHandles[0], panOffset);
            fhfisheyesdk.draw(windowHandles[0]);
        } else {
            if (viewMode == 0) {
                GLES20.glViewport(startX, startY, viewportWidth, viewportHeight);
                fhfisheyesdk.eyeLookAt(windowHandles[0], pitchDegrees,
                        yawDegrees, zoomDepth);
                fhfisheyesdk.draw(windowHandles[0]);
            } else if (2 == viewMode) {
                // Four half-size panes; with GL's bottom-left origin, index 0 is bottom-left and 3
                // is top-right. For example, a 1080 square viewport at (0, 420) puts pane 3 at
                // (540, 960).
                int[] horizontalLoc = new int[]{ startX, startX + viewportWidth/2, startX, startX + viewportWidth/2};
                int[] verticalLoc   = new int[]{ startY, startY, startY + viewportHeight/2, startY + viewportHeight/2};

                for (int i = 0; i < 4; ++i) {
                    GLES20.glViewport(horizontalLoc[i], verticalLoc[i], viewportWidth/2, viewportHeight/2);
                    // All four panes use getMaxVDegress as pitch and zoom 0, and differ only in
                    // yaw.
                    fhfisheyesdk.eyeLookAt(windowHandles[0], fhfisheyesdk.getMaxVDegress(windowHandles[0]),
                            viewAngles[i], 0);
                    fhfisheyesdk.draw(windowHandles[0]);
                }
            } else if (1 ==viewMode) {
                int[] horizontalLoc = new int[]{ startX, startX + viewportWidth/2, startX, startX + viewportWidth/2};
                int[] verticalLoc   = new int[]{ startY, startY, startY + viewportHeight/2, startY + viewportHeight/2};

                for (int i = 0; i < 4; ++i) {
                    GLES20.glViewport(horizontalLoc[i], verticalLoc[i], viewportWidth/2, viewportHeight/2);
                    fhfisheyesdk.eyeLookAt(windowHandles[0], fhfisheyesdk.getMaxVDegress(windowHandles[0]),
                            yawDegrees + i*90, 0);
                    fhfisheyesdk.draw(windowHandles[0]);
                }
            } else if (3 == viewMode) {
            	// Two half-width, full-height panes side by side, both drawn with the same pitch
            	// and yaw.
            	int[] horizontalLoc = new int[]{ startX, startX + viewportWidth/2};
                int[] verticalLoc   = new int[]{ startY, startY};

                for (int i = 0; i < 2; ++i) {
                    GLES20.glViewport(horizontalLoc[i], verticalLoc[i], viewportWidth/2, viewportHeight);
                    fhfisheyesdk.eyeLookAt(windowHandles[0], pitchDegrees,
                            yawDegrees, 0);
                    fhfisheyesdk.draw(windowHandles[0]);
                }
     
            } 
        }
		
        // Take snapshot
        if (captureRequested) {   //快照
            captureRequested = false;
            // In display mode 0 the saved image is drawn with expandLookAt at panOffset, not the
            // eye view drawn above. The window is then drawn again after the second clear so the
            // frame is not left blank.
            if (displayMode == 0) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(startX, startY, viewportWidth, viewportHeight);
                fhfisheyesdk.expandLookAt(windowHandles[0], panOffset);
                fhfisheyesdk.draw(windowHandles[0]);
                snapshotPixels = fhfisheyesdk.snapshot(startX, startY, viewportWidth, viewportHeight);
                // A new saver is needed because BitmapSaver reads snapshotPixels, the viewport
                // size and bitName when it is constructed.
                snapshotSaver = new BitmapSaver();
                snapshotSaver.startThread();
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glViewport(startX, startY, viewportWidth, viewportHeight);
                fhfisheyesdk.draw(windowHandles[0]);
            } else {
                snapshotPixels = fhfisheyesdk.snapshot(startX, startY, viewportWidth, viewportHeight);
                snapshotSaver = new BitmapSaver();
                snapshotSaver.startThread();
            }
        }
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Portrait surfaces get a square render area as wide as the screen, centred vertically;
        // landscape uses the full surface. For example, 1080x1920 gives a 1080x1080 area at startY
        // (1920-1080)/2 = 420.
        screenWidth = width;
        screenHeight = height;
        if (screenWidth < screenHeight) {
            renderWidth  = screenWidth;
            renderHeight = screenWidth;
        } else {
            renderWidth  = screenWidth;
            renderHeight = screenHeight;
        }

        // Every size change re-initialises the library, recreates window 0 in mode 0 and resets
        // zoomDepth to getMaxZDepth.
        fhfisheyesdk.init(renderWidth, renderHeight, 0);       //初始化
        if (0 != windowHandles[0])
            fhfisheyesdk.destroyWindow(windowHandles[0]);
        windowHandles[0] = fhfisheyesdk.createWindow(0);
        zoomDepth = fhfisheyesdk.getMaxZDepth(windowHandles[0]);

        startX = (screenWidth- renderWidth) / 2;
        startY = (screenHeight - renderHeight) / 2;
        viewportWidth = renderWidth;
        viewportHeight = renderHeight;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

    /**
     * Runs on the GL thread. It copies the pending frame into frameBuffer and clears the pending
     * size so submitFrame accepts the next one; holding the monitor stops submitFrame from
     * overwriting rawFrameBuffer mid-copy.
     */
    private synchronized void commitFrame() {
        if(pendingWidth > 0) {
            int size = pendingWidth * pendingHeight * 3 / 2;
            System.arraycopy(rawFrameBuffer, 0, frameBuffer, 0, size);

            frameWidth  = pendingWidth;
            frameHeight = pendingHeight;
            pendingWidth = 0;
            pendingHeight = 0;
        }
    }
    /**
     * Accepts a frame only when none is pending, so a frame that arrives before the GL thread
     * commits the previous one is dropped. Sizes are 1.5 bytes per pixel (1280x720 gives 1,382,400
     * bytes) and must fit both buffers and the input; the long multiply keeps huge sizes from
     * overflowing. Returns 0 in every case.
     */
    public synchronized int submitFrame(byte[] output, int width, int height) {
        if(pendingWidth <= 0) {
            if (output == null || width <= 0 || height <= 0) {
                return 0;
            }
            long size = (long) width * height * 3 / 2;
            if (size > rawFrameBuffer.length || size > frameBuffer.length || size > output.length) {
                return 0;
            }
            System.arraycopy(output, 0, rawFrameBuffer, 0, (int) size);
            pendingWidth  = width;
            pendingHeight = height;
        }

    	return 0;
    }

    /**
     * Flings faster than 3000 get decay 200, and so a larger per-tick turn; passing 0 halts
     * horizontal inertia at once.
     */
    public void flingHorizontal(float velX) {
       flingVelocityX = velX;
       if (Math.abs(velX) > 3000)
           flingDecay = 200;
       else
           flingDecay = 100;
    }
    
    public void flingVertical(float velY) {
     }
    
    /**
     * Binds the snapshot array, viewport size and file name at construction, so a later capture's
     * new values do not affect this save.
     */
    class BitmapSaver implements Runnable {
        private final byte[] pixels = snapshotPixels;
        private final int width = viewportWidth;
        private final int height = viewportHeight;
        private final String name = bitName;

        public void startThread(){
            new Thread(this).start();
        }
        @Override
        public void run() {
            // All saves share one lock, so concurrent saves run one after another.
            synchronized (BitmapSaver.class) {
                // Reverses the row order, with rows of width*4 bytes. For example, at width 1080
                // and height 1080, source row 0 (bytes 0–4319) lands at offset 1079*4320.
                byte[] buffer = new byte[pixels.length];
                for (int y = 0; y < height; ++y) {
                    int start = width*y*4;
                    int end   = (height-y-1)*width*4;
                    for (int i = 0; i < width*4; ++i) {
                        buffer[end+i] = pixels[start+i];
                    }
                }
                ByteBuffer bf = ByteBuffer.wrap(buffer);
                bf.order(ByteOrder.LITTLE_ENDIAN);
                bf.rewind();
                // Writes JJhome/<name>.jpg under external storage at JPEG quality 90; success is
                // announced with a RecordEvent on the default EventBus.
                String filePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/JJhome/" + name
                        + ".jpg";
                BufferedOutputStream bos = null;
                try {
                    bos = new BufferedOutputStream(new FileOutputStream(
                            filePath));
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
                Bitmap bmp;
                try {
                    bmp = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                    bmp.copyPixelsFromBuffer(bf);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bmp.recycle();
                    RecordEvent event = new RecordEvent(
                            "com.auvilink.short.success");
                    EventBus.getDefault().post(event);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (bos != null)
                            bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
