/*
 * Shows a fisheye source at fixed view angles. The constructor sets source type 2 and yaw 324, and
 * setupDrawer places the camera and creates the native drawer. Each renderFrame hands the new
 * frame bytes to updateFrame and then draws. Every gesture override is empty, so input never moves
 * the view, and destroy tears down native state before release.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyeDeskRenderer extends  FisheyeDrawer {

    FisheyeDeskRenderer()
    {
        sourceType = 2;
        viewYaw = 324;
        viewPitch = 0;
        viewRoll = 0;
        zoom = 1;
    }
    @Override
    public void renderFrame(GL10 gl, byte[] data, int w, int h) {
        updateFrame(data, w, h);
        // Draws at the stored origin and size with 0, 1, 0 as the last three arguments; the wall
        // renderer differs only by passing 0.1 as the fifth.
        drawFrame(originX,originY,viewWidth,viewHeight,0,1,0);
    }

    @Override
    public void setupDrawer(GL10 gl, int originX, int originY, int viewWidth, int viewHeight) {
        cameraX = 0;
        cameraY = 180;
        cameraZ = 0;

        // initLibrary runs before createNative on every setup, and createNative receives the GL
        // handle and viewport given here.
        initLibrary();

        createNative(gl,originX,originY,viewWidth,viewHeight);
    }

    /**
     * This override and all the gesture overrides below are empty, so zoom, pan, rotate and
     * auto-rotate requests are accepted and ignored.
     */
    @Override
    public void startZoom(float x, float y) {

    }

    @Override
    public void rotate(int type, int angle) {

    }

    @Override
    public void stopZoom(float centerX, float centerY) {

    }

    @Override
    public void setAutoRotate(int switchType) {

    }

    @Override
    public void startPan(float x, float y) {

    }

    @Override
    public void zoomBy(int type) {

    }

    @Override
    public void applyPan(float deltaX,float deltaY) {

    }

    @Override
    public void destroy() {
        destroyNative();
        release();
    }
}
