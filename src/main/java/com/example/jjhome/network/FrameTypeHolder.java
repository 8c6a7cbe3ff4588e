/*
 * Public class with a no-argument constructor and no fields.
 */
package com.example.jjhome.network;

public class FrameTypeHolder {
    public FrameTypeHolder() {
        FrameType type = FrameType.TYPE_NULL;
    }
}
