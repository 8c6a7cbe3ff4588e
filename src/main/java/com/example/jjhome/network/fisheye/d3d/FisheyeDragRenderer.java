/*
 * Drives an interactive fisheye view from touch gestures and PTZ-style commands. It keeps its own
 * yaw, pitch, roll and touch offsets, and on every frame it copies them into the shared view
 * angles. Gesture callbacks only change these fields. renderFrame then steps zoom while a zoom
 * animation runs, repeats a pending pitch sweep, calls the handler methods, clamps pitch and
 * draws. setupDrawer must run first, because it creates the native drawer and narrows yaw to
 * 80..100.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyeDragRenderer extends FisheyeDrawer {
    /**
     * Set by startPan and cleared by applyPan, so only the first applyPan after each startPan
     * changes the view.
     */
    boolean dragging2 = false;
    /**
     * Offsets shown on top of the stored angles each frame, with the Y offset added to yaw and the
     * X offset to pitch.
     */
    float touchDeltaX = 0.0f;
    float touchDeltaY = 0.0f;
    /**
     * Direction of the automatic pitch sweep: 1 lowers pitch and any other value raises it.
     * applyDrag flips it whenever pitch reaches a limit.
     */
    int edgeDirection = 0;
    int lastDirection = 1;
    /**
     * When 1, renderFrame advances the pitch sweep once per frame. setAutoRotate or a pitch rotate
     * sets it, and stopZoom clears it.
     */
    int pendingMove = 0;
    /**
     * Zoom change applied per frame during a zoom animation; startZoom picks +0.04 or -0.04.
     */
    float flingZ = 0.04F;
    /**
     * Nonzero while a zoom animation runs. It blocks zoomBy, startZoom and rotate, and skips pinch
     * handling, until stopZoom clears it.
     */
    int flingAws = 0;
    float yaw;
    float pitch;
    float roll;

    FisheyeDragRenderer()
    {
        // Yaw starts at 90, inside the 80..100 yaw range that setupDrawer sets.
        sourceType = 4;
        yaw = 90;
        pitch = 0;
        roll = 0;
        zoom = 1;
    }

    @Override
    public void renderFrame(GL10 gl, byte[] data, int w, int h) {

        updateFrame(data, w, h);

        // Starting from zoom 0.5 with step -0.04, zoom reaches 0 after 13 frames and is then held
        // there each frame until stopZoom ends the animation.
        if (flingAws != 0) {
            zoom += flingZ;
            if (flingZ < 0 && zoom <= 0) {
                zoom = 0;
            }
            if (flingZ > 0 && zoom >= 1) {
                zoom = 1;
            }
        } else {
            handlePinch();
        }
        if (pendingMove == 1) {
            // Steps pitch by rotateStep in edgeDirection; applyDrag reverses the direction at each
            // limit, so pitch swings back and forth.
            applyDrag(0, edgeDirection, rotateStep);
        }

        handleDrag();
        decayFling();
        handleTouchDown();
        handleRotateCommand();
        handleDoubleTap();

        // Only the sum is shown; the touch offsets are not folded into yaw and pitch until
        // applyPan.
        viewYaw = yaw + touchDeltaY;
        viewPitch = pitch + touchDeltaX;
        viewRoll = roll;

        // Clamps the final pitch, touch offset included, to the shared pitch limits.
        if (viewPitch < this.variables.minPitch) {
            viewPitch = this.variables.minPitch;
        }
        if (viewPitch > this.variables.maxPitch) {
            viewPitch = this.variables.maxPitch;
        }
        drawFrame(this.originX,this.originY,this.viewWidth,this.viewHeight,0,1,0);
    }

    @Override
    public void setAutoRotate(int switchType) {
        pendingMove = switchType;
    }

    @Override
    public void setupDrawer(GL10 gl, int originX, int originY, int brower_width, int brower_height) {

        cameraX = 0;
        cameraY = 180;
        cameraZ = 0;


        initLibrary();

        createNative(gl,originX,originY,brower_width,brower_height);
        // Narrows yaw to 80..100 once createNative has run; these limits are applied in every drag
        // and pan method.
        variables.maxYaw = 100;
        variables.minYaw = 80;

    }

    @Override
    public void zoomBy(int type) {
        // Ignored during a zoom animation. Type 1 lowers zoom by 0.04 and any other type raises
        // it; this method does not clamp the result.
        if (flingAws != 0)
            return;

        if (type == 1)
            zoom -= 0.04F;
        else
            zoom += 0.04F;
    }

    @Override
    public void stopZoom(float centerX, float centerY) {
        // Ends both the zoom animation and the pitch sweep; the center arguments are not used.
        this.flingAws = 0;
        this.pendingMove = 0;
    }

    public void applyDragNoSnap(int type, int dir, float strength) {
        // Type 1 moves yaw by a fixed 2 and ignores strength; any other type moves pitch by
        // strength, where dir 1 decreases it. Unlike applyDrag, it leaves edgeDirection unchanged.
        if (type == 1) {
            if (dir == 1)
                this.yaw += 2;
            else
                this.yaw -= 2;
        }
        else if (dir == 1)
            this.pitch -= strength;
        else
            this.pitch += strength;

        if(yaw<variables.minYaw)
        {
            yaw=variables.minYaw;
        }
        if(yaw>variables.maxYaw)
        {
            yaw=variables.maxYaw;
        }



        if(pitch<variables.minPitch)
        {
            pitch=variables.minPitch;
        }
        if(pitch>variables.maxPitch)
        {
            pitch=variables.maxPitch;
        }
    }

    @Override
    public void startZoom(float x_down, float y_down) {
        // Does nothing if an animation already runs. Below zoom 0.05 it animates up toward 1;
        // otherwise it animates down toward 0, so from zoom 1 the step is -0.04.
        if (this.flingAws != 0)
            return;

        this.flingAws = 1;
        if (zoom < 0.05)
            this.flingZ = 0.04F;
        else
            this.flingZ = -0.04F;
    }

    /**
     * Makes the same moves as applyDragNoSnap. On reaching minPitch it sets edgeDirection to -1,
     * so pitch then rises; on reaching maxPitch it sets 1, so pitch then falls.
     */
    public void applyDrag(int type, int dir, float strength)
    {
        if (type == 1) {
            if (dir == 1)
                this.yaw += 2;
            else
                this.yaw -= 2;
        }
        else if (dir == 1)
            this.pitch -= strength;
        else
            this.pitch += strength;

        if(yaw<variables.minYaw)
        {
            yaw=variables.minYaw;
        }
        if(yaw>variables.maxYaw)
        {
            yaw=variables.maxYaw;
        }

        if(pitch<variables.minPitch)
        {
            pitch=variables.minPitch;
            this.edgeDirection = -1;
        }
        if(pitch>variables.maxPitch)
        {
            pitch=variables.maxPitch;
            this.edgeDirection = 1;
        }

    }
    //设置PTZ
    @Override
    public void rotate(int type, int angle)
    {
        // Ignored during a zoom animation. Applies one step of 2 and stores angle as the sweep
        // direction. A type 0 command also turns on the continuous sweep, which runs until
        // stopZoom.
        if (this.flingAws != 0)
            return;

        applyDragNoSnap(type, angle, 2.0F);
        this.edgeDirection = angle;
        this.lastDirection = type;
        if (this.lastDirection == 0)
            this.pendingMove = 1;
    }

    @Override
    public void startPan(float deltaX, float deltaY) {
        // The offsets are only displayed until applyPan adds them into the stored angles.
        touchDeltaX = deltaX;
        touchDeltaY = deltaY;
        dragging2 = true;
    }



    @Override
    public void applyPan(float deltaX,float deltaY) {
        // Adds deltaY to yaw and deltaX to pitch, clamps both, then clears the offsets; with yaw
        // 90 and deltaY 15, yaw becomes 105 and is clamped to 100.
        if(dragging2)
        {
            yaw += deltaY;
            pitch += deltaX;

            if(yaw<variables.minYaw)
            {
                yaw=variables.minYaw;
            }
            if(yaw>variables.maxYaw)
            {
                yaw=variables.maxYaw;
            }

            if(pitch<variables.minPitch)
            {
                pitch=variables.minPitch;
            }
            if(pitch>variables.maxPitch)
            {
                pitch=variables.maxPitch;
            }
            touchDeltaX = 0;
            touchDeltaY = 0;
            dragging2 = false;
        }
    }

    @Override
    public void destroy() {
        destroyNative();
        release();
    }
}
