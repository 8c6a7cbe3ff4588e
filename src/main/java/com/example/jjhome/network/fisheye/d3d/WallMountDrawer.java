package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

/**
 * Free view of a wall-mounted fisheye, the default drawer. A drag looks around (horizontal moves
 * yaw, vertical moves pitch), a pinch or double tap zooms, a fling turns the view, and auto-rotate
 * keeps turning yaw. Stored angles stay within limitYaw and limitPitch, which subclasses change.
 */
public class WallMountDrawer extends FisheyeDrawer {
    float yaw = 0.0f;
    float pitch = 0.0f;
    float panX = 0.0f;
    float panY = 0.0f;
    boolean panPending = false;
    int autoRotate = 0;
    int rotateDirection = 0;
    int zooming = 0;
    float zoomSpeed = 0.04f;

    WallMountDrawer() {
        // createNative reads sourceType and the camera, so they are set before setupDrawer.
        this.sourceType = 0;
        this.zoom = 1.0f;
        this.cameraY = 180.0f;
    }

    /**
     * Yaw stays inside the native view's range.
     */
    float limitYaw(float value) {
        return Math.max(this.variables.minYaw, Math.min(this.variables.maxYaw, value));
    }

    float limitPitch(float value) {
        return Math.max(this.variables.minPitch, Math.min(this.variables.maxPitch, value));
    }

    @Override
    public void renderFrame(GL10 gl, byte[] frame, int width, int height) {
        updateFrame(frame, width, height);
        // A running zoom animation moves 0.04 a frame up to 1 or down to 0; pinches wait for it.
        if (this.zooming != 0) {
            this.zoom = Math.max(0.0f, Math.min(1.0f, this.zoom + this.zoomSpeed));
        } else {
            handlePinch();
        }
        if (this.autoRotate == 1) {
            rotate(0, this.rotateDirection);
        }
        handleDrag();
        handleRotateCommand();
        decayFling();
        handleTouchDown();
        handleDoubleTap();
        // The drag in progress shows on top of the stored angles until applyPan commits it.
        this.viewYaw = limitYaw(this.yaw + this.panX);
        this.viewPitch = limitPitch(this.pitch + this.panY);
        this.viewRoll = 0.0f;
        drawFrame(this.originX, this.originY, this.viewWidth, this.viewHeight, 0.0f, 1, 0);
    }

    @Override
    public void setupDrawer(GL10 gl, int x, int y, int width, int height) {
        initLibrary();
        createNative(gl, x, y, width, height);
        this.yaw = limitYaw(this.yaw);
        this.pitch = limitPitch(this.pitch);
    }

    @Override
    public void startPan(float deltaX, float deltaY) {
        this.panX = deltaX;
        this.panY = deltaY;
        this.panPending = true;
    }

    @Override
    public void applyPan(float deltaX, float deltaY) {
        if (this.panPending) {
            this.yaw = limitYaw(this.yaw + deltaX);
            this.pitch = limitPitch(this.pitch + deltaY);
            this.panX = 0.0f;
            this.panY = 0.0f;
            this.panPending = false;
        }
    }

    /**
     * Axis 0 turns yaw and any other axis turns pitch, by rotateStep; direction 1 turns back.
     */
    @Override
    public void rotate(int axis, int direction) {
        float step = direction == 1 ? -this.rotateStep : this.rotateStep;
        if (axis == 0) {
            this.yaw = limitYaw(this.yaw + step);
            this.rotateDirection = direction;
        } else {
            this.pitch = limitPitch(this.pitch + step);
        }
    }

    @Override
    public void setAutoRotate(int enabled) {
        this.autoRotate = enabled;
    }

    /**
     * Direction 1 (fingers moving apart) lowers the zoom, that is, comes closer.
     */
    @Override
    public void zoomBy(int direction) {
        if (this.zooming == 0) {
            this.zoom += direction == 1 ? -0.04f : 0.04f;
        }
    }

    /**
     * A zoom below 0.05 animates up to 1, and any other zoom animates down to 0.
     */
    @Override
    public void startZoom(float x, float y) {
        if (this.zooming == 0) {
            this.zooming = 1;
            this.zoomSpeed = this.zoom < 0.05f ? 0.04f : -0.04f;
        }
    }

    /**
     * A touch ends the zoom animation and auto-rotate.
     */
    @Override
    public void stopZoom(float x, float y) {
        this.zooming = 0;
        this.autoRotate = 0;
    }

    @Override
    public void destroy() {
        destroyNative();
        release();
    }
}
