/*
 * Shows a fisheye source at fixed view angles with no interaction. The constructor sets source
 * type 2 and yaw 324, and setupDrawer places the camera and creates the native drawer. renderFrame
 * updates the frame and draws it, and destroy frees native state before release.
 */
package com.example.jjhome.network.fisheye.d3d;

import javax.microedition.khronos.opengles.GL10;

public class FisheyeWallRenderer extends  FisheyeDrawer {

    FisheyeWallRenderer()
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
        // Passes 0.1 as the fifth drawFrame argument, where the desk renderer passes 0; the other
        // arguments match.
        drawFrame(originX,originY,viewWidth,viewHeight,0.1f,1,0);
    }

    @Override
    public void setupDrawer(GL10 gl, int originX, int originY, int viewWidth, int viewHeight) {

        cameraX = 0;
        cameraY = 180;
        cameraZ = 0;


        initLibrary();

        createNative(gl,originX,originY,viewWidth,viewHeight);
    }

    /**
     * This override and the gesture overrides below are empty, so input never changes the view.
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
    public void applyPan(float xoff, float yoff) {

    }

    @Override
    public void destroy() {
        destroyNative();
        release();
    }
}
