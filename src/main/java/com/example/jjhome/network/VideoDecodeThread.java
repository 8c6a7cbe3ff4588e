/*
 * Runs a second P2P session on its own reader and decodes frames of type 2 from it on a worker
 * thread. openReader must come before start. start discards any frames already in the reader,
 * creates a decoder and the session, and launches the thread. stop joins the thread and deletes
 * the decoder and session, while closeReader frees the reader separately. Each decoded result is
 * split into header and payload: the payload goes to the sink's writeAudio, and while recording is
 * enabled, header plus payload go to the recorder.
 */
package com.example.jjhome.network;

import p2ptran.sdk.p2ptransdk;

public class VideoDecodeThread implements Runnable {
    /**
     * A 2048-byte frame buffer, later reused for the result header; longer frames are dropped.
     */
    private ByteReader buffer;
    /**
     * Decoded payloads over its 2048 bytes are discarded.
     */
    private byte[] outBuffer;
    /**
     * Written from other threads by enableRecording and disableRecording, and read by the worker.
     */
    private volatile boolean recording;
    private Mp4Recorder recorder;
    private byte[] recordBuffer;
    /**
     * True from start until run exits; stop waits for it.
     */
    private boolean busy;
    private volatile boolean stopRequested;
    private Thread thread;
    private long decoderHandle;
    private int renderParam;
    private long sessionId;
    private long sessionHandle;
    private long readerHandle;
    private DataSink renderCallback;

    public VideoDecodeThread() {
        this.buffer = new ByteReader(2048);

        this.outBuffer = new byte[2048];
        this.recordBuffer = new byte[3096];
        this.busy = false;
        this.stopRequested = true;
        this.thread = null;
        this.decoderHandle = 0L;
        this.sessionId = 0L;
        this.sessionHandle = 0L;
        this.readerHandle = 0L;
        this.renderParam = 0;
        this.renderCallback = null;

    }

    /**
     * Returns 0 only when no frame is waiting; dropped, skipped and decoded frames all return 1,
     * so run loops without sleeping.
     */
    private int decodeFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
        if (frame == 0) {
            return 0;
        }

        int frameLength = p2ptransdk.P2PFrameGetLength(frame);
        if (frameLength < 0 || frameLength > this.buffer.buffer.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }

        this.buffer.rewind();
        p2ptransdk.P2PFrameGetData(frame, this.buffer.buffer, frameLength);

        this.buffer.readShort();

        short frameType = this.buffer.readShort();
        int timestamp = this.buffer.readInt();
        int frameIndex = this.buffer.readInt();

        // Counted only after the size check, unlike StreamItem, which counts every fetched frame.
        FlowRateMeter.getInstance().addBytes(frameLength);

        switch (frameType) {
            // Frames of type 1, and of any type other than 2, are freed without processing.
            case 1:
                break;
            case 2:
                // These reads only move the cursor; decoding is given the whole frame from offset
                // 0.
                this.buffer.readShort();
                this.buffer.readShort();
                this.buffer.readInt();

                int decodeStatus = p2ptransdk.P2PFrameDecode(this.decoderHandle, this.buffer.buffer, 0, frameLength);
                if (decodeStatus <= 0)
                    break;
                int headerLength = p2ptransdk.P2PGetResultHeaderLength(this.decoderHandle);
                if (headerLength < 0 || headerLength > this.buffer.buffer.length)
                    break;

                this.buffer.rewind();
                p2ptransdk.P2PGetResultHeader(this.decoderHandle, this.buffer.buffer, headerLength);

                // Skips 16 bytes of the result header to reach the payload length.
                this.buffer.readShort();
                this.buffer.readShort();
                this.buffer.readInt();
                this.buffer.readInt();
                this.buffer.readShort();
                this.buffer.readShort();
                int headerExtra = this.buffer.readInt();
                if (headerExtra < 0 || headerExtra > this.outBuffer.length)
                    break;

                p2ptransdk.P2PGetResultByteData(this.decoderHandle, this.outBuffer, headerExtra);

                // Records only when header and payload fit the 3096-byte recordBuffer; the sink
                // gets the payload either way.
                if (this.recording && headerLength + headerExtra <= this.recordBuffer.length) {
                    System.arraycopy(this.buffer.buffer, 0, this.recordBuffer, 0, headerLength);
                    System.arraycopy(this.outBuffer, 0, this.recordBuffer, headerLength, headerExtra);

                    this.recorder.addAudioFrame(timestamp, frameIndex, this.recordBuffer, 0, headerLength + headerExtra);
                }

                this.renderCallback.writeAudio(this.outBuffer, headerExtra, this.renderParam);

                break;
            default:
                break;
        }

        p2ptransdk.P2PReaderFreeFrame(frame);

        return 1;
    }

    /**
     * Must precede start, which drains this handle and builds the session over it.
     */
    public int openReader() {
        this.readerHandle = p2ptransdk.P2PCreateReader();

        return 0;
    }

    /**
     * Kept apart from stop, so the reader can outlive a session.
     */
    public int closeReader() {
        if (this.readerHandle != 0) {
            p2ptransdk.P2PDeleteObject(this.readerHandle);
            this.readerHandle = 0;
        }
        return 0;
    }

    /**
     * Returns at once if never started; the thread is joined before the decoder and session it
     * uses are deleted.
     */
    public int stop() {
        if (this.sessionHandle == 0) {
            return 0;
        }
        this.stopRequested = true;

        try {
            this.thread.join();
            while (this.busy)
                Thread.sleep(10L);
        } catch (InterruptedException ex) {
        }

        if (this.decoderHandle != 0) {
            p2ptransdk.P2PDeleteFrameDecoder(this.decoderHandle);
            this.decoderHandle = 0;
        }

        if (this.sessionHandle != 0) {
            p2ptransdk.P2PDeleteObject(this.sessionHandle);

            this.sessionHandle = 0;
        }

        return 0;
    }

    /**
     * Leaves recorder assigned; only the flag stops new audio from being passed to it.
     */
    public void disableRecording() {
        this.recording = false;
    }

    public void run() {

        while (true) {
            if (this.stopRequested)
                break;
            if (decodeFrame() > 0)
                continue;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {

                continue;

            }

        }
        this.busy = false;
    }

    public int start(long sessionId, int width, int height, int renderParam, int quality, DataSink render) {
        this.renderParam = renderParam;
        this.renderCallback = render;

        this.sessionId = sessionId;

        BytePacketWriter writer = new BytePacketWriter(12);
        writer.writeInt(2);
        writer.writeInt(0);
        writer.writeInt(0);

        // drain frames left in the reader
        long frameHandle = 0;
        do {
            // Frees each frame until the reader reports none, so decoding begins only with frames
            // from the new session.
            frameHandle = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
            if (frameHandle == 0)
                break;
            p2ptransdk.P2PReaderFreeFrame(frameHandle);
        }
        while (true);

        // Type 10, the same decoder type StreamItem uses for audioDecoder, here with a limit of
        // 3096.
        this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, 3096);
        // The second argument packs width into the upper 16 bits and adds 4: width 640 gives 640 *
        // 65536 + 4 = 41943044.
        this.sessionHandle = p2ptransdk.P2PCreateSession(
                this.sessionId, (width << 16) + 4, this.readerHandle, writer.buffer, 12, 1, quality);
        // Set before the thread starts, so a stop right after start still waits for run to finish.
        this.busy = true;

        this.stopRequested = false;

        this.thread = new Thread(this);
        this.thread.start();

        return 0;
    }

    /**
     * recorder is assigned before the volatile write to recording, so a worker that sees recording
     * as true also sees this recorder.
     */
    public void enableRecording(Mp4Recorder mp4Recorder) {
        this.recorder = mp4Recorder;
        this.recording = true;
    }
}
