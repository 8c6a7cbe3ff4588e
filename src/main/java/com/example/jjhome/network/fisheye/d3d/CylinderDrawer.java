package com.example.jjhome.network.fisheye.d3d;

/**
 * The all-round picture of a table or ceiling fisheye wrapped on a cylinder and seen from its
 * axis: a drag or fling only turns the cylinder (yaw), and pitch stays level.
 */
public class CylinderDrawer extends TableMountDrawer {

    CylinderDrawer() {
        this.cameraY = 0.0f;
    }

    @Override
    float limitPitch(float value) {
        return 0.0f;
    }
}
