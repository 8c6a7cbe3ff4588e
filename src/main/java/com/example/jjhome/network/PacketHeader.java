/*
 * Allocates a buffer sized by BufferPool2.bitrate and presets its first four bytes to 0, 0, 0, 1.
 */
package com.example.jjhome.network;

public class PacketHeader {

    private byte[] buffer = new byte[BufferPool2.bitrate];

    public PacketHeader() {

        this.buffer[0] = 0;
        this.buffer[1] = 0;
        this.buffer[2] = 0;
        this.buffer[3] = 1;
        FrameTypeHolder frameTypeHolder = new FrameTypeHolder();

    }


}
