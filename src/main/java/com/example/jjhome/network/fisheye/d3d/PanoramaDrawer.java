package com.example.jjhome.network.fisheye.d3d;

/**
 * The all-round picture of a table or ceiling fisheye unrolled into one flat strip that shows
 * the whole circle at once: a drag scrolls it sideways, and it does not zoom.
 */
public class PanoramaDrawer extends CylinderDrawer {

    PanoramaDrawer() {
        this.fieldOfView = 180.0f;
    }

    @Override
    public void zoomBy(int direction) {
    }

    @Override
    public void startZoom(float x, float y) {
    }
}
