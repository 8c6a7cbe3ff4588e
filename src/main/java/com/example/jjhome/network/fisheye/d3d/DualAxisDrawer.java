/*
 * Drives a fisheye view in which drags, horizontal flings and auto-rotation turn basePitch, and
 * axis-1 rotation turns baseYaw, while zoom moves between 0 and 1. Touch input arrives through the
 * static fields of FisheyeDrawer. renderFrame runs once per GL frame: it applies zoom first
 * (animation or pinch), then the gesture handlers in a fixed order, then builds the view angles
 * and draws. A drag in progress is only shown, through panDelta added to the view pitch; it is
 * folded into basePitch on release by applyPan. setupDrawer must run before renderFrame, because
 * it creates the native handle that drawFrame uses.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class DualAxisDrawer extends FisheyeDrawer {
    /**
     * Set by startPan while a finger drags, and cleared by applyPan once panDelta has been folded
     * into basePitch.
     */
    boolean panPending;
    float panDelta;
    int rotateDirection;
    int rotateAxis;
    /**
     * When 1, renderFrame spins the pitch by rotateStep every frame. A rotate call on axis 0 sets
     * it, and stopZoom clears it.
     */
    int autoRotate;
    float zoomSpeed;
    /**
     * Non-zero while a double-tap zoom animation runs; zoomSpeed is the per-frame step of +0.04 or
     * -0.04 that startZoom picks.
     */
    int zooming;
    /**
     * Committed angles in degrees. Going past either end of 0 to 360 snaps them to the other end.
     */
    float baseYaw;
    float basePitch;
    float baseRoll;


    DualAxisDrawer() {
        this.panPending = false;
        this.panDelta = 0.0f;
        this.rotateDirection = 0;
        this.rotateAxis = 1;
        this.autoRotate = 0;
        this.zoomSpeed = 0.04f;
        this.zooming = 0;
        this.baseYaw = 0.0f;
        this.basePitch = 0.0f;
        this.baseRoll = 0.0f;

        // Handed to the native create call in createNative, so it must be set before setupDrawer
        // runs.
        this.sourceType = 3;
        this.baseYaw = 0.0f;
        this.basePitch = 0.0f;
        this.baseRoll = 0.0f;
        this.zoom = 1.0f;
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void renderFrame(GL10 gl, byte[] frame, int width, int height) {
        updateFrame(frame, width, height);
        // Each step is clamped at 0 or 1, but zooming stays set at the limit, so pinch input stays
        // off until stopZoom. Going from 1 down to 0 takes 25 frames at 0.04.
        if (this.zooming != 0) {
            this.zoom += this.zoomSpeed;
            if (this.zoomSpeed < 0.0f && this.zoom <= 0.0f) {
                this.zoom = 0.0f;
            }
            if (this.zoomSpeed > 0.0f && this.zoom >= 1.0f) {
                this.zoom = 1.0f;
            }
        } else {
            handlePinch();
        }
        // Auto-rotation always turns axis 0 (pitch), whatever axis the last rotate call used.
        if (this.autoRotate == 1) {
            spin(0, this.rotateDirection, this.rotateStep);
        }
        // Each handler clears its own flag after acting, so each gesture from the view is applied
        // once.
        handleDrag();
        handleRotateCommand();
        decayFling();
        handleTouchDown();
        handleDoubleTap();
        // The live drag offset is added only for display. For example, basePitch 350 with panDelta
        // 15 gives 365, which the check below snaps to 0.
        this.viewYaw = this.baseYaw;
        this.viewPitch = this.basePitch + this.panDelta;
        this.viewRoll = this.baseRoll;
        if (this.viewPitch < 0.0f) {
            this.viewPitch = 360.0f;
        }
        if (this.viewPitch > 360.0f) {
            this.viewPitch = 0.0f;
        }
        // lastFrame is 0, so drawFrame never reaches the native drawframe call from here.
        drawFrame(this.originX, this.originY, this.viewWidth, this.viewHeight, 0.2f, 1, 0);
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void setAutoRotate(int enabled) {
        this.autoRotate = enabled;
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void zoomBy(int direction) {
        // Ignored while the zoom animation runs. Direction 1 (fingers spreading, from handlePinch)
        // lowers zoom by 0.04 and any other value raises it. There is no clamp here; handlePinch
        // clamps afterwards.
        if (this.zooming != 0) {
            return;
        }
        if (direction == 1) {
            this.zoom -= 0.04f;
        } else {
            this.zoom += 0.04f;
        }
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void applyPan(float deltaX, float deltaY) {
        // handleDrag calls this on every frame after release, but it acts only once per drag,
        // while panPending is set. deltaX comes from the same drag offset that startPan stored in
        // panDelta.
        if (this.panPending) {
            this.basePitch += deltaX;
            if (this.basePitch < 0.0f) {
                this.basePitch = 360.0f;
            }
            if (this.basePitch > 360.0f) {
                this.basePitch = 0.0f;
            }
            this.panDelta = 0.0f;
            this.panPending = false;
        }
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void destroy() {
        // The native handle is freed first, and then the library-wide release is called.
        destroyNative();
        release();
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void setupDrawer(GL10 gl, int x, int y, int width, int height) {
        // The camera is set before createNative because that method passes it to setcamera.
        // initLibrary has to precede the create call.
        this.cameraX = 0.0f;
        this.cameraY = 180.0f;
        this.cameraZ = 0.0f;
        initLibrary();
        createNative(gl, x, y, width, height);
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void startPan(float deltaX, float deltaY) {
        // Called each frame while the finger is down, so panDelta holds the total offset from the
        // touch-down point rather than an increment. Only deltaX is used.
        this.panDelta = deltaX;
        this.panPending = true;
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void stopZoom(float x, float y) {
        // handleTouchDown calls this on every new touch, so any touch stops both the zoom
        // animation and auto-rotation. The coordinates are ignored.
        this.zooming = 0;
        this.autoRotate = 0;
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void startZoom(float x, float y) {
        // A double tap toggles the zoom. Below 0.05 it animates up to 1; otherwise it animates
        // down to 0. A second tap during the animation is ignored.
        if (this.zooming != 0) {
            return;
        }
        this.zooming = 1;
        if (this.zoom < 0.05d) {
            this.zoomSpeed = 0.04f;
        } else {
            this.zoomSpeed = -0.04f;
        }
    }

    public void spin(int axis, int direction, float speed) {
        // Axis 1 turns baseYaw by a fixed 2 degrees and ignores speed; any other axis turns
        // basePitch by speed. Direction 1 subtracts and any other value adds. Wrapping snaps
        // instead of taking a remainder: 359 plus 2 gives 361, which becomes 0.
        if (axis == 1) {
            if (direction == 1) {
                this.baseYaw -= 2.0f;
            } else {
                this.baseYaw += 2.0f;
            }
        } else if (direction == 1) {
            this.basePitch -= speed;
        } else {
            this.basePitch += speed;
        }
        if (this.baseYaw < 0.0f) {
            this.baseYaw = 360.0f;
        }
        if (this.baseYaw > 360.0f) {
            this.baseYaw = 0.0f;
        }
        if (this.basePitch > 360.0f) {
            this.basePitch = 0.0f;
        }
        if (this.basePitch < 0.0f) {
            this.basePitch = 360.0f;
        }
    }

    @Override // com.example.jjhome.network.fisheye.d3d.FisheyeDrawer
    public void rotate(int axis, int direction) {
        // Ignored during the zoom animation. Any call on axis 0 switches auto-rotation on, so a
        // horizontal fling routed through decayFling keeps spinning after the fling ends, until
        // the next touch.
        if (this.zooming != 0) {
            return;
        }
        spin(axis, direction, this.rotateStep);
        this.rotateDirection = direction;
        this.rotateAxis = axis;
        if (this.rotateAxis == 0) {
            this.autoRotate = 1;
        }
    }
}
