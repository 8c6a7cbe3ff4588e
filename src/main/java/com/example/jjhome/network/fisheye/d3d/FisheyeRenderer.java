/*
 * Renders decoded frames on the GLSurfaceView thread through a replaceable FisheyeDrawer. Decoder
 * callers hand frames to setPendingFrame. Each onDrawFrame first rebuilds the drawer if the
 * surface size changed, then commits the pending frame and passes it, with its shift values, to
 * the drawer's renderFrame. drawerType picks which drawer rebuildDrawer creates, and onDrawFrame
 * rebuilds only after a surface change. saveBitmap converts the committed frame to a JPEG under
 * external storage and announces the file through EventBus.
 */
package com.example.jjhome.network.fisheye.d3d;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.example.jjhome.network.RecordEvent;
import com.example.jjhome.network.StorageUtils;
import com.example.jjhome.network.YuvBitmapConverter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Frames cross threads through two buffers of each renderer. setPendingFrame fills rawFrame, and
 * the GL thread copies it to frame in commitPendingFrame. pendingWidth > 0 means rawFrame holds a
 * frame not yet committed.
 */
public class FisheyeRenderer implements GLSurfaceView.Renderer {
    private byte[] rawFrame = null;
    private byte[] frame = null;
    private static int[] pixelBuffer = null;
    /**
     * Passed to rebuildDrawer as reverseDir, which sets the new drawer's initial auto-rotation.
     */
    private boolean frameReady;
    /** The drawer's device (OpenGLDrawerWA.setUuid). */
    String deviceId;
    /**
     * Read only in rebuildDrawer, so a change takes effect at the next surface change.
     */
    public int drawerType = 0;
    /**
     * Replaced by rebuildDrawer on the first draw after a surface change; that rebuild also runs
     * setupDrawer on the new drawer.
     */
    FisheyeDrawer drawer = new WallMountDrawer();
    /**
     * Written by setPendingFrame under the lock. commitPendingFrame copies them to yaw, pitch,
     * zoom and roll for the GL thread.
     */
    int pendingYaw = 0;
    int pendingPitch = 0;
    int pendingZoom = 0;
    int pendingRoll = 0;
    private int pendingWidth = 0;
    private int pendingHeight = 0;
    private int pendingLength = 0;
    int yaw = 0;
    int pitch = 0;
    int zoom = 0;
    int roll = 0;
    private int frameWidth = 0;
    private int frameHeight = 0;
    private boolean surfaceChanged = false;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    private int fpsCounter = 0;
    private long lastFpsTime = 0;
    /**
     * Base file name used by saveSnapshot; set through OpenGLDrawerWA.setBitName.
     */
    public String bitName = "";

    public FisheyeRenderer(int videoType, Context context) {
        // The frame buffers are allocated per renderer, pixelBuffer once per process. 5529600 is
        // 1.5 times 3686400, so the byte buffers hold 1.5 bytes for each int of pixelBuffer. A
        // longer frame makes arraycopy throw.
        if (rawFrame == null) {
            rawFrame = new byte[5529600];
        }
        if (frame == null) {
            frame = new byte[5529600];
        }
        if (pixelBuffer == null) {
            pixelBuffer = new int[3686400];
        }
    }

    // Moves a pending frame into the buffer that is drawn
    private synchronized void commitPendingFrame() {
        // setPendingFrame refuses new frames while pendingWidth > 0, so between two draws only the
        // first arriving frame is kept and later ones are dropped.
        if (this.pendingWidth > 0) {
            System.arraycopy(rawFrame, 0, frame, 0, this.pendingLength);
            this.frameWidth = this.pendingWidth;
            this.frameHeight = this.pendingHeight;
            this.yaw = this.pendingYaw;
            this.pitch = this.pendingPitch;
            this.zoom = this.pendingZoom;
            this.roll = this.pendingRoll;
            // Clearing the width reopens the slot. pendingLength and the angles are simply
            // overwritten by the next frame.
            this.pendingWidth = 0;
            this.pendingHeight = 0;
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl) {
        // The rebuild comes before the commit, so the new drawer draws this frame.
        if (this.surfaceChanged) {
            rebuildDrawer(gl, this.surfaceWidth, this.surfaceHeight, this.frameReady);
            this.surfaceChanged = false;
        }
        commitPendingFrame();
        // Nothing is drawn until the first frame has been committed.
        if (frame == null || this.frameWidth == 0 || this.frameHeight == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // fpsCounter counts draws and restarts once more than 1000 ms have passed since
        // lastFpsTime.
        if (now - this.lastFpsTime > 1000) {
            this.fpsCounter = 0;
            this.lastFpsTime = now;
        } else {
            this.fpsCounter++;
        }
        // roll goes into frameLength, and yaw, pitch and zoom go into the shift fields, before
        // renderFrame runs.
        this.drawer.frameLength = this.roll;
        this.drawer.setShift(this.yaw, this.pitch, this.zoom);
        this.drawer.renderFrame(gl, frame, this.frameWidth, this.frameHeight);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the size is recorded here; the GL work happens in the next onDrawFrame.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surfaceChanged = true;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    public synchronized int setPendingFrame(byte[] data, int roll, int width, int height, int length, int yaw, int pitch, int zoom) {
        // Copies only when the slot is free, under the same lock as commitPendingFrame, so the GL
        // thread never reads rawFrame mid-copy. length bytes are copied, not width times height.
        if (this.pendingWidth <= 0) {
            System.arraycopy(data, 0, rawFrame, 0, length);
            this.pendingLength = length;
            this.pendingWidth = width;
            this.pendingHeight = height;
            this.pendingRoll = roll;
            this.pendingYaw = yaw;
            this.pendingPitch = pitch;
            this.pendingZoom = zoom;
        }
        return 0;
    }

    public void rebuildDrawer(GL10 gl, int width, int height, boolean reverseDir) {
        // resetState clears the static gesture state that all drawers share, so a pending fling or
        // tap does not carry into the new drawer; destroy frees the old native handle.
        if (this.drawer != null) {
            this.drawer.resetState();
            this.drawer.destroy();
        }
        // Values 0 to 7 each select one drawer class.
        switch (this.drawerType) {
            case 0:
                this.drawer = new WallMountDrawer();
                break;
            case 1:
                this.drawer = new TableMountDrawer();
                break;
            case 2:
                this.drawer = new DualAxisDrawer();
                break;
            case 3:
                this.drawer = new CylinderDrawer();
                break;
            case 4:
                this.drawer = new PanoramaDrawer();
                break;
            case 5:
                this.drawer = new FisheyeDragRenderer();
                break;
            case 6:
                this.drawer = new FisheyeWallRenderer();
                break;
            case 7:
                this.drawer = new FisheyeDeskRenderer();
                break;
        }
        // The drawer always covers the whole surface, starting at (0, 0).
        this.drawer.setupDrawer(gl, 0, 0, width, height);
        // directionPending is set in both branches, so the new drawer applies reverseDirection as
        // its auto-rotate setting on its first frame.
        if (reverseDir) {
            this.drawer.reverseDirection = true;
            this.drawer.directionPending = true;
        } else {
            this.drawer.reverseDirection = false;
            this.drawer.directionPending = true;
        }
    }

    public int saveSnapshot(String subFolder) {
        // Saves to <external storage>/subFolder/bitName.jpg; for example, subFolder snap and
        // bitName cam1 give .../snap/cam1.jpg.
        saveBitmap(subFolder, this.bitName, ".jpg");
        return 0;
    }

    public void saveBitmap(String subFolder, String bitName, String postfix) {
        boolean cardExist = StorageUtils.isSdCardWritable();
        // Needs writable storage and a committed frame; otherwise nothing is saved and no event is
        // posted.
        if (cardExist && frame != null && this.frameWidth != 0) {
            Bitmap bmp;
            // Conversion holds the renderer's lock, the same monitor as commitPendingFrame, so
            // frame is not overwritten while it is converted.
            synchronized (this) {
                bmp = YuvBitmapConverter.yuvToBitmap(frame, this.frameWidth, this.frameHeight);
            }
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            StringBuilder append = new StringBuilder();
            append.append(rootPath);
            append.append("/");
            StringBuilder append2 = new StringBuilder();
            append2.append(append.toString());
            append2.append(subFolder);
            rootPath = append2.toString();
            File dir = new File(rootPath);
            File file = new File(rootPath + "/" + bitName + postfix);
            try {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                StringBuilder sb = new StringBuilder();
                sb.append(rootPath);
                sb.append("/");
                sb.append(bitName);
                sb.append(postfix);
                // The file is reopened by path and written as JPEG at quality 100. The stream is
                // closed even if compress throws.
                FileOutputStream fos = new FileOutputStream(new File(sb.toString()));
                try {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // saveSnapshot always passes .jpg, so it takes this branch. An empty postfix posts
                // the last-frame event, which also carries deviceId.
                if (!TextUtils.isEmpty(postfix)) {
                    RecordEvent recordEvent1 = new RecordEvent("com.auvilink.short.success");
                    String strPath = rootPath + "/" + bitName + postfix;
                    Bundle bundle = new Bundle();
                    bundle.putString("image_path", strPath);
                    recordEvent1.setBundle(bundle);
                    EventBus.getDefault().post(recordEvent1);
                } else {
                    RecordEvent recordEvent = new RecordEvent("com.auvilink.save.last.frame.success");
                    String strPath2 = rootPath + "/" + bitName + postfix;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("image_path", strPath2);
                    bundle2.putString("device_id", this.deviceId);
                    recordEvent.setBundle(bundle2);
                    EventBus.getDefault().post(recordEvent);
                }
                bmp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSaveFolder(String folder) {
    }
}
