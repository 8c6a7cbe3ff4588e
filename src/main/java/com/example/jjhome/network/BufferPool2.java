/*
 * Holds a pending list of FrameTypeHolder entries, emptied on construction, plus a shared static
 * bitrate.
 */
package com.example.jjhome.network;

import java.util.ArrayList;
import java.util.List;

public class BufferPool2 {
    private List<FrameTypeHolder> pending = new ArrayList<>();
    public static int bitrate = 512000;

    public BufferPool2() {
        new FrameTypeHolder();
        pending.clear();

    }

}
