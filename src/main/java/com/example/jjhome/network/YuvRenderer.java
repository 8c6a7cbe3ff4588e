/*
 * Pulls decoded YUV420 frames from a native decoder handle on a worker thread and passes each to a
 * DataSink as video. start binds the handle and sink and launches the thread, which calls
 * renderNext until stop is requested, sleeping 10 ms when no frame is ready. readFrame checks the
 * result header and copies out only frames whose byte count matches width times height times 1.5.
 * The handle is never deleted here, and stop must run before its owner deletes it.
 */
package com.example.jjhome.network;

import android.util.Log;

import p2ptran.sdk.p2ptransdk;

public class YuvRenderer implements Runnable {
    /**
     * Reused for every frame; frames larger than it are dropped.
     */
    private byte[] frameBuffer;
    /**
     * True from start until run exits; stop waits on it.
     */
    private volatile boolean busy;
    private volatile boolean stopRequested;
    private Thread thread;
    private long resultHandle;

    private DataSink callback;
    private ByteReader headerBuffer;

    public YuvRenderer()
    {
        this.frameBuffer = new byte[5529600];
        this.resultHandle = 0;
        this.headerBuffer = new ByteReader(2048);
        this.busy = false;
        this.stopRequested = true;
        this.thread = null;

        this.callback = null;

    }

    /**
     * Returns 1 after handing a frame to the sink and 0 when none was ready; the sink also
     * receives a fixed 100 alongside the size.
     */
    public int renderNext() {
        int[] frameWidth = new int[1];
        int[] frameHeight = new int[1];
        int frameSize = this.readFrame(this.frameBuffer, frameWidth, frameHeight);
        if (frameSize > 0) {
            Log.i("VKRender","YUVItem--> render ");
            this.callback.writeVideo(this.frameBuffer, frameWidth[0], frameHeight[0], 100, frameSize);
            return 1;
        }
        return 0;
    }

    /**
     * A no-op when not running, including before the first start; an interrupt during the join
     * returns without waiting on busy.
     */
    public int stop() {
        if (this.stopRequested)
        {
            return 0;
        } else {
            this.stopRequested = true;

            try {
                this.thread.join();

                while (this.busy) {
                    Thread.sleep(10L);
                }

                return 0;
            } catch (InterruptedException e) {
                return 0;
            }
        }
    }

    public void run() {
        while (!this.stopRequested) {
            if (this.renderNext() <= 0) {
                try {

                    Thread.sleep(10L);
                } catch (InterruptedException e) {

                }
            }
        }

        this.busy = false;
    }

    /**
     * Returns the frame's byte count, or 0. A header length outside 1 to 2048 returns without
     * releasing the result, while a rejected size releases it.
     */
    public int readFrame(byte[] buffer, int[] frameWidth, int[] frameHeight) {
        if (this.resultHandle == 0)
        {
            return 0;
        } else {
            int headerLength = p2ptransdk.P2PGetResultHeaderLength(this.resultHandle);
            if (headerLength <= 0 || headerLength > this.headerBuffer.buffer.length) {
                return 0;
            } else {
                this.headerBuffer.rewind();
                p2ptransdk.P2PGetResultHeader(this.resultHandle, this.headerBuffer.buffer, headerLength);

                // 16 header bytes are skipped before width, height and size.
                this.headerBuffer.readShort();
                this.headerBuffer.readShort();
                this.headerBuffer.readInt();
                this.headerBuffer.readInt();
                this.headerBuffer.readInt();

                frameWidth[0] = this.headerBuffer.readInt();
                frameHeight[0] = this.headerBuffer.readInt();
                int size = this.headerBuffer.readInt();
                // only accept complete YUV420 frames
                if (size != frameWidth[0] * frameHeight[0] * 3 / 2 || size < 0 || size > buffer.length) {
                    // Worked: 640x480 needs 640 * 480 * 3 / 2 = 460800 bytes; any other size is
                    // released and dropped.
                    p2ptransdk.P2PReleaseResultData(this.resultHandle);
                    return 0;
                } else {
                    p2ptransdk.P2PGetResultByteData(this.resultHandle, buffer, size);

                    p2ptransdk.P2PReleaseResultData(this.resultHandle);

                    return size;
                }
            }
        }
    }

    /**
     * Does not stop an earlier thread; StreamItem stops this renderer before starting it again on
     * a recreated decoder.
     */
    public int start(long resultHandle, DataSink callback) {

        this.callback = callback;
        this.resultHandle = resultHandle;

        // Set before the thread starts, so a stop right after start waits for run to end.
        this.busy = true;
        this.stopRequested = false;
        this.thread = new Thread(this);

        this.thread.start();

        return 0;
    }

    public int flush()
    {
        return 0;
    }

    public int release() {
        return 0;
    }
}
