/*
 * Base class for the fisheye view modes. It owns one native projection handle from p2ptransdk,
 * plus the gesture state shared between the touch view and the render thread. Touch handlers write
 * the public static fields. DualAxisDrawer.renderFrame, for example, calls the handle* methods and
 * decayFling every frame; these read the fields, clear the one-shot flags and call back into the
 * abstract zoom, pan and rotate methods. The native lifecycle runs initLibrary, then createNative,
 * then drawFrame for each frame, then destroyNative and release. Because the gesture fields are
 * static, every drawer instance sees the same input.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

import p2ptran.sdk.ImageInfo;
import p2ptran.sdk.ViewVariables;
import p2ptran.sdk.p2ptransdk;

public abstract class FisheyeDrawer {
    /**
     * One-shot flags and coordinates set by OpenGLDrawerWA and cleared here after use. Being
     * static, they survive a drawer rebuild unless resetState clears them.
     */
    public static boolean touchDownPending = false;
    public static float touchDownX = 0.0f;
    public static float touchDownY = 0.0f;
    public static boolean doubleTapPending = false;
    public static boolean pinchPending = false;
    public static float pinchX0 = 0.0f;
    public static float pinchY0 = 0.0f;
    public static float pinchX1 = 0.0f;
    public static float pinchY1 = 0.0f;
    public static boolean dragging = false;
    public static float dragDeltaX = 0.0f;
    public static float dragDeltaY = 0.0f;
    /**
     * Speeds as reported to onFling; after a fling only one of the two is non-zero. flingFriction
     * is the amount taken off the speed each frame.
     */
    public static float flingVelocityX = 0.0f;
    public static float flingVelocityY = 0.0f;
    public static float flingFriction = 0.0f;
    public float rotateStep = 0.3f;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int originX = 0;
    public int originY = 0;
    public int shiftX = 0;
    public int shiftY = 0;
    public int shiftZ = 0;
    /**
     * 0 means there is no native object; destroyNative resets the handle to 0, so a second call
     * does nothing.
     */
    public long nativeHandle = 0;
    public int sourceType = 0;
    public int frameLength = 0;
    public ViewVariables variables = new ViewVariables();
    float viewYaw = 0.0f;
    float viewPitch = 0.0f;
    float viewRoll = 0.0f;
    float zoom = 0.0f;
    /**
     * Passed to setviewangle when createNative builds the handle.
     */
    float fieldOfView = 80.0f;
    float cameraX = 0.0f;
    float cameraY = 0.0f;
    float cameraZ = 0.0f;
    /**
     * 0 means there is no baseline yet, so the next pinch sample only records its distance.
     */
    float lastPinchDistance = 0.0f;
    /**
     * Set by FisheyeRenderer.rebuildDrawer. handleRotateCommand applies reverseDirection once as
     * the auto-rotate setting, then clears directionPending.
     */
    boolean directionPending = false;
    boolean reverseDirection = false;

    public abstract void applyPan(float deltaX, float deltaY);

    public abstract void destroy();

    public abstract void renderFrame(GL10 gl, byte[] frame, int width, int height);

    public abstract void rotate(int axis, int direction);

    public abstract void setAutoRotate(int enabled);

    public abstract void setupDrawer(GL10 gl, int x, int y, int width, int height);

    public abstract void startPan(float deltaX, float deltaY);

    public abstract void startZoom(float x, float y);

    public abstract void stopZoom(float x, float y);

    public abstract void zoomBy(int direction);

    public int setShift(int x, int y, int z) {
        this.shiftX = x;
        this.shiftY = y;
        this.shiftZ = z;
        return 0;
    }

    public int release() {
        p2ptransdk.release();
        return 0;
    }

    public int destroyNative() {
        if (this.nativeHandle != 0) {
            p2ptransdk.delete(this.nativeHandle);
            this.nativeHandle = 0L;
        }
        return 0;
    }

    public int handleDoubleTap() {
        // Starts the zoom animation with the last onDown position; DualAxisDrawer ignores the
        // position.
        if (doubleTapPending) {
            startZoom(touchDownX, touchDownY);
            doubleTapPending = false;
        }
        return 0;
    }

    public int handleTouchDown() {
        // Every new touch calls stopZoom once, which in DualAxisDrawer also ends auto-rotation.
        if (touchDownPending) {
            stopZoom(touchDownX, touchDownY);
            touchDownPending = false;
            return 0;
        }
        return 0;
    }

    public int handlePinch() {
        if (!pinchPending) {
            return 0;
        }
        // Compares the finger distance with the previous sample. For example, 200 followed by 250
        // gives a ratio of 1.25 and calls zoomBy(1); equal distances change nothing. zoomBy does
        // not clamp, so zoom is forced back into 0 to 1 here.
        float DiffX = pinchX0 - pinchX1;
        float DiffY = pinchY0 - pinchY1;
        float PinchDist = (float) Math.sqrt((DiffX * DiffX) + (DiffY * DiffY));
        if (this.lastPinchDistance == 0.0f) {
            this.lastPinchDistance = PinchDist;
        } else {
            float Ratio = PinchDist / this.lastPinchDistance;
            if (Ratio > 1.0f) {
                zoomBy(1);
            } else if (Ratio < 1.0f) {
                zoomBy(-1);
            }
            if (this.zoom > 1.0f) {
                this.zoom = 1.0f;
            }
            if (this.zoom < 0.0f) {
                this.zoom = 0.0f;
            }
            this.lastPinchDistance = PinchDist;
        }
        // Clearing the flag lets onTouch write the next sample, so at most one pinch sample is
        // used per frame.
        pinchPending = false;
        return 0;
    }

    public int handleRotateCommand() {
        if (!this.directionPending) {
            return 0;
        }
        if (this.reverseDirection) {
            setAutoRotate(1);
        } else {
            setAutoRotate(0);
        }
        this.directionPending = false;
        return 0;
    }

    // Slows the fling down and turns what is left of it into rotation steps
    public int decayFling() {
        // Only the larger speed is used, and ties go to Y. X maps to axis 0 and Y to axis 1.
        // Positive X gives direction -1 and positive Y gives direction 1.
        int MaxRotate = 0;
        int RotateAxis = 0;
        int RotateDir = 0;
        if (Math.abs(flingVelocityX) > Math.abs(flingVelocityY)) {
            RotateAxis = 0;
            if (flingVelocityX > 0.0f) {
                RotateDir = -1;
                flingVelocityX -= flingFriction;
                // The fling ends when the speed crosses zero or friction falls below 5. Each
                // remaining 1000 of speed gives one rotate call: 4000 with friction 200 leaves
                // 3800, so three rotate calls this frame.
                if (flingVelocityX < 0.0f || flingFriction / 1000.0f < 0.005f) {
                    flingVelocityX = 0.0f;
                }
                MaxRotate = ((int) flingVelocityX) / 1000;
            } else if (flingVelocityX < 0.0f) {
                RotateDir = 1;
                flingVelocityX += flingFriction;
                if (flingVelocityX > 0.0f || flingFriction / 1000.0f < 0.005f) {
                    flingVelocityX = 0.0f;
                }
                MaxRotate = ((int) (-flingVelocityX)) / 1000;
            }
        } else {
            RotateAxis = 1;
            if (flingVelocityY > 0.0f) {
                RotateDir = 1;
                flingVelocityY -= flingFriction;
                if (flingVelocityY < 0.0f || flingFriction / 1000.0f < 0.005f) {
                    flingVelocityY = 0.0f;
                }
                MaxRotate = ((int) flingVelocityY) / 1000;
            } else if (flingVelocityY < 0.0f) {
                RotateDir = -1;
                flingVelocityY += flingFriction;
                if (flingVelocityY > 0.0f || flingFriction / 1000.0f < 0.005f) {
                    flingVelocityY = 0.0f;
                }
                MaxRotate = ((int) (-flingVelocityY)) / 1000;
            }
        }
        for (int r = 0; r < MaxRotate; r++) {
            rotate(RotateAxis, RotateDir);
        }
        // Friction falls by 5 per frame, from 200 to 0 over 40 frames. On the frame where it is 0,
        // the check above zeroes the speed.
        if (flingFriction > 0.0f) {
            flingFriction -= 5.0f;
            return 0;
        }
        return 0;
    }

    public int resetState() {
        // Clears fling, pinch baseline and pending taps; the drag and pinch flags are left as they
        // are.
        flingVelocityX = 0.0f;
        flingVelocityY = 0.0f;
        flingFriction = 0.0f;
        this.lastPinchDistance = 0.0f;
        doubleTapPending = false;
        touchDownPending = false;
        return 0;
    }

    public int handleDrag() {
        // Drag pixels are divided by 10. While the finger is down, startPan previews the offset
        // every frame; after release, applyPan commits it. For example, a 150 px drag gives 15.
        if (!dragging) {
            applyPan(dragDeltaX / 10.0f, dragDeltaY / 10.0f);
            return 0;
        }
        startPan(dragDeltaX / 10.0f, dragDeltaY / 10.0f);
        return 0;
    }

    public int initLibrary() {
        p2ptransdk.init(1);
        return 0;
    }

    public int createNative(GL10 gl, int x, int y, int width, int height) {
        // Stores the viewport that DualAxisDrawer passes to drawFrame, then creates the handle
        // from sourceType and pushes fieldOfView and the camera fields, so subclasses set those
        // first. The handle's variables are read back into variables.
        this.originX = x;
        this.originY = y;
        this.viewWidth = width;
        this.viewHeight = height;
        this.nativeHandle = p2ptransdk.create(this.sourceType);
        p2ptransdk.setviewangle(this.nativeHandle, this.fieldOfView);
        p2ptransdk.setcamera(this.nativeHandle, this.cameraX, this.cameraY, this.cameraZ);
        p2ptransdk.getvariables(this.nativeHandle, this.variables);
        return 0;
    }

    public int updateFrame(byte[] rawFrame, int orientation, int frameCount) {
        ImageInfo frameInfo = new ImageInfo();
        int frameBytes = this.frameLength;
        p2ptransdk.updateimage(frameInfo, rawFrame);
        return 0;
    }

    public int drawFrame(int offsetX, int offsetY, int viewWidth, int viewHeight, float Strech, int frameCount, int lastFrame) {
        // Window and view are set from the current angles and zoom before drawing. The extra
        // drawframe call runs only when lastFrame is 1.
        p2ptransdk.setwin(this.nativeHandle, offsetX, offsetY, viewWidth, viewHeight, Strech);
        p2ptransdk.setview(this.nativeHandle, this.viewYaw, this.viewPitch, this.viewRoll, this.zoom);
        p2ptransdk.drawimage(this.nativeHandle, frameCount);
        if (lastFrame == 1) {
            p2ptransdk.drawframe(offsetX, offsetY, viewWidth, viewHeight);
            return 0;
        }
        return 0;
    }

    public int setMask(float x0, float y0, float x1, float y1) {
        p2ptransdk.setmask(this.nativeHandle, x0, y0, x1, y1);
        return 0;
    }

    public int enableMask(int enabled) {
        p2ptransdk.enablemask(this.nativeHandle, enabled);
        return 0;
    }
}
