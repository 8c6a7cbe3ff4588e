package com.example.jjhome.network.fisheye.d3d;

/**
 * View of a fisheye lying on a table or hanging from a ceiling, which sees all around: yaw turns
 * without end, wrapping at 360, while pitch keeps the native range.
 */
public class TableMountDrawer extends WallMountDrawer {

    TableMountDrawer() {
        this.sourceType = 1;
    }

    @Override
    float limitYaw(float value) {
        float wrapped = value % 360.0f;
        return wrapped < 0.0f ? wrapped + 360.0f : wrapped;
    }
}
