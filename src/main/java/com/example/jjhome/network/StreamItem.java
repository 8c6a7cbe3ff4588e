/*
 * Calls run in a fixed order. openReader creates the reader handles for this item and its
 * videoDecoder; start builds the decoders and sessions over them and launches the worker, renderer
 * and videoDecoder threads. stop joins and tears these down, and closeReader stops if needed and
 * then frees the readers. The worker reads a 12-byte common header into buffer; it recreates the
 * video decoder when the decode mode or resolution changes, and unpacks the audio decoder's result
 * header and payload. startRecording and stopRecording attach and detach one Mp4Recorder on both
 * paths.
 */
package com.example.jjhome.network;

import android.os.SystemClock;
import android.util.Log;

import p2ptran.sdk.p2ptransdk;

/**
 * Runs one stream. A worker thread pulls frames from a P2P reader and sends video to a frame
 * decoder that YuvRenderer drains. Audio goes through audioDecoder to the sink and the recorder,
 * while videoDecoder drives a second reader and session alongside.
 */
public class StreamItem implements Runnable {


    /**
     * Passed as the last argument when start creates the session, so setQuality affects only the
     * next start.
     */
    private int quality=160;
    /**
     * Decode mode the current decoderHandle was built for: 0 maps to decoder type 1, any other
     * mode to type 3.
     */
    private int decodeType = 0;
    private int lastHeight;
    /**
     * Holds each incoming frame, and for audio is then overwritten by the decoder's result header;
     * frames over 1 MiB are dropped.
     */
    private ByteReader buffer;
    /**
     * While true, video frames are skipped until one arrives whose videoInfo low byte is 1.
     */
    private boolean needKeyFrame;
    private Mp4Recorder recorder;
    private byte[] decodedBuffer;
    private long audioDecoder;
    private int renderArg;
    private long decoderHandle;
    /**
     * True from start until run exits; stop waits for it to clear.
     */
    private boolean decoding;
    /**
     * Written by start and stop, and read by the worker on each pass.
     */
    private volatile boolean stopRequested;
    private Thread thread;
    private long session;
    private long peerId;
    private long readerHandle;
    private DataSink renderCallback;
    private int yOffset = 0;

    private YuvRenderer yuvRenderer;

    private VideoDecodeThread videoDecoder;

    private byte[] packetBuffer;

    NetworkManager manager;


    private int lastWidth;


    /**
     * Returns 0 only when the reader has no frame, which makes run sleep 10 ms. Every other
     * outcome, a dropped frame included, returns 1, so run fetches again at once. A fetched frame
     * is freed once the switch is done.
     */
    private int handleFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(this.readerHandle);
        if (frame == 0) {
            return 0;
        }
        int frameLength = p2ptransdk.P2PFrameGetLength(frame);
        // Counts every fetched frame, even one that is dropped below for size.
        FlowRateMeter.getInstance().addBytes(frameLength);
        int readerSize = p2ptransdk.P2PReaderGetSize(this.readerHandle);

        Log.d("StreamItem", "nOffset:"+yOffset);

        int frameSize = p2ptransdk.P2PFrameGetLength(frame);
        if (frameSize < 0 || frameSize > buffer.buffer.length) {
            p2ptransdk.P2PReaderFreeFrame(frame);
            return 1;
        }

        buffer.rewind();
        p2ptransdk.P2PFrameGetData(frame, buffer.buffer, frameSize);

        // The common 12-byte header is an ignored short, the frame type, a timestamp and a frame
        // index.
        buffer.readShort();
        short frameType = buffer.readShort();
        int timestamp = buffer.readInt();
        int frameIndex = buffer.readInt();

        // type 1 carries video, type 2 carries audio
        switch (frameType) {
            case 1:
                // reader is backed up: drop frames until the next key frame
                if (readerSize >= 30) {
                    needKeyFrame = true;
                    break;
                }
                // The low byte is read as cameraId and the high byte as decodeMode, so 0x0101
                // gives 1 and 1; the & 0xFF after the shift removes sign extension, so 0xFF01
                // still gives decode mode 255.
                short videoInfo = buffer.readShort();

                int cameraId = videoInfo & 0xFF;
                int decodeMode = videoInfo >> 8 & 0xFF;

                buffer.readShort();
                int frameWidth = buffer.readInt();
                int frameHeight = buffer.readInt();
                // The video header ends at offset 28; decoding still receives the whole frame from
                // offset 0.
                buffer.readInt();


                // The renderer polls this decoder's results, so it is stopped before the decoder
                // is deleted and restarted on the new handle.
                if (decodeMode != decodeType) {
                    yuvRenderer.stop();
                    p2ptransdk.P2PDeleteFrameDecoder(this.decoderHandle);
                    if (decodeMode == 0) {
                        this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
                    } else {
                        this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(3, 100, 512000);
                    }
                    yuvRenderer.start(this.decoderHandle, this.renderCallback);
                    this.decodeType = decodeMode;
                    Log.i("VkStreamItemxxxx", "HandleStream-->   mNDecodeType " + decodeType);
                }

                if (cameraId == 1) {
                    needKeyFrame = false;
                }
                if (needKeyFrame)
                    break;


                char frameTypeChar = (char) this.buffer.buffer[32];

                // Applied on every frame, so setYOffset takes effect without a restart.
                p2ptransdk.P2PSetYOffset(this.decoderHandle, yOffset);
                // The recorder gets the complete frame, header included, before decoding.
                recorder.addVideoFrame(timestamp, frameIndex, this.buffer.buffer, 0, frameSize);
                // resolution changed: recreate the decoder
                if (lastWidth!= frameWidth || lastHeight!= frameHeight) {
                    // lastWidth and lastHeight start at 0, so the first video frame after
                    // construction, for example 1280x720, always recreates the decoder.
                    yuvRenderer.stop();
                    p2ptransdk.P2PDeleteFrameDecoder(this.decoderHandle);
                    if (this.decodeType == 0) {
                        this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
                    } else {
                        this.decoderHandle = p2ptransdk.P2PCreateFrameDecoder(3, 100, 512000);
                    }
                    yuvRenderer.start(this.decoderHandle, this.renderCallback);
                }
                p2ptransdk.P2PFrameDecode(this.decoderHandle, this.buffer.buffer, 0, frameSize);
                // Stored after decoding, so the next frame is compared against this one.
                lastWidth = frameWidth;
                lastHeight = frameHeight;
                break;
            case 2:
                // These reads only move the cursor; the decoder is given the whole frame from
                // offset 0.
                buffer.readShort();
                buffer.readShort();
                buffer.readInt();

                int decodeStatus = p2ptransdk.P2PFrameDecode(this.audioDecoder, this.buffer.buffer, 0, frameSize);
                if (decodeStatus <= 0)
                    break;
                // A bad header length ends handling without output; the frame is still freed after
                // the switch.
                int headerLength = p2ptransdk.P2PGetResultHeaderLength(this.audioDecoder);
                if (headerLength < 0 || headerLength > this.buffer.buffer.length)
                    break;

                // The frame is not needed after decoding, so buffer is reused for the result
                // header.
                this.buffer.rewind();
                p2ptransdk.P2PGetResultHeader(this.audioDecoder, this.buffer.buffer, headerLength);

                this.buffer.readShort();
                this.buffer.readShort();
                this.buffer.readInt();
                this.buffer.readInt();
                this.buffer.readShort();
                this.buffer.readShort();
                // The result header has 16 ignored bytes, then the payload length at offset 16.
                int headerExtra = this.buffer.readInt();
                if (headerExtra < 0 || headerExtra > this.decodedBuffer.length)
                    break;

                p2ptransdk.P2PGetResultByteData(this.audioDecoder, this.decodedBuffer, headerExtra);

                // Records only when header and payload fit packetBuffer: for example, 24 + 640 =
                // 664 of 3096 bytes is recorded. The sink still gets the payload when it does not
                // fit.
                if (headerLength + headerExtra <= this.packetBuffer.length) {
                    System.arraycopy(this.buffer.buffer, 0, this.packetBuffer, 0, headerLength);
                    System.arraycopy(this.decodedBuffer, 0, this.packetBuffer, headerLength, headerExtra);
                    recorder.addAudioFrame(timestamp, frameIndex, this.packetBuffer, 0, headerLength + headerExtra);
                }

                // The sink receives only the decoded payload, tagged with renderArg.
                this.renderCallback.writeAudio(this.decodedBuffer, headerExtra, this.renderArg);
        }


        p2ptransdk.P2PReaderFreeFrame(frame);

        return 1;
    }


    /**
     * Leaves all native handles at 0 until openReader and start create them, and initialises the
     * shared NetworkManager.
     */
    public StreamItem() {
        long createTimeMillis = SystemClock.uptimeMillis();

        this.buffer = new ByteReader(1024 * 1024);
        this.needKeyFrame = true;
        this.decodedBuffer = null;
        this.decoding = false;
        this.stopRequested = true;
        this.thread = null;
        this.decoderHandle = 0;
        this.audioDecoder = 0;
        this.peerId = 0;
        this.session = 0;
        this.readerHandle = 0;
        this.renderCallback = null;
        this.renderArg = 0;

        this.yuvRenderer = new YuvRenderer();

        this.videoDecoder = new VideoDecodeThread();

        this.packetBuffer = new byte[3096];

        this.recorder = new Mp4Recorder();

        this.needKeyFrame = true;
        this.session = 0;
        this.peerId = 0;
        this.readerHandle = 0;


        this.manager = NetworkManager.getInstance();

        this.manager.init();
    }

    public void setQuality(int quality)
    {
        this.quality = quality;
    }

    public void setYOffset(int offset)
    {
        this.yOffset = offset;
    }

    /**
     * Returns at once if no session was started. The worker is joined before the renderer stops
     * and the decoders it uses are deleted. needKeyFrame and decodeType are reset, so a later
     * start waits for a clearing frame on a fresh type-1 decoder.
     */
    public int stop() {

        if (this.session == 0)
        {
            return 0;
        }
        this.stopRequested = true;

        try
        {
            // An interrupt skips the wait, but teardown continues.
            this.thread.join();
            while (this.decoding)
            {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {

        }
        this.yuvRenderer.stop();

        if (this.session != 0)
        {
            p2ptransdk.P2PDeleteObject(this.session);
            this.session = 0;
        }

        this.videoDecoder.stop();


        if (this.decoderHandle != 0) {
            p2ptransdk.P2PDeleteFrameDecoder(this.decoderHandle);
            this.decoderHandle = 0;
        }

        if (this.audioDecoder != 0) {
            p2ptransdk.P2PDeleteFrameDecoder(this.audioDecoder);
            this.audioDecoder = 0;
        }
        this.needKeyFrame = true;
        this.decodeType = 0;
        return 0;
    }

    /**
     * Stops the recorder and turns off recording in videoDecoder; handleFrame in this class passes
     * every video and audio frame to the recorder.
     */
    void stopRecording() {
        this.recorder.stopRecording();
        this.videoDecoder.disableRecording();
    }

    /**
     * Polls handleFrame until stop is requested, sleeping 10 ms when no frame was waiting; it
     * clears decoding last so stop can proceed.
     */
    public void run() {
        while (true) {

            if (stopRequested)
                break;
            if (handleFrame() > 0)
                continue;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {

                continue;
            }
        }
        decoding = false;
    }

    /**
     * Must run before start, which builds the sessions over readerHandle and videoDecoder's
     * reader.
     */
    public int openReader() {

        readerHandle = p2ptransdk.P2PCreateReader();
        videoDecoder.openReader();
        this.yuvRenderer.flush();

        Log.d("onevent", "m_reader:" + this.readerHandle + " threadid:" + Thread.currentThread().getId());

        return 0;
    }

    /**
     * Stops a running session first, then frees both readers.
     */
    public int closeReader() {
        if (this.session != 0)
        {
            stop();
        }

        this.yuvRenderer.release();

        this.videoDecoder.closeReader();

        if (readerHandle != 0) {
            p2ptransdk.P2PDeleteObject(readerHandle);

            Log.d("onevent", "m_reader:" + this.readerHandle + " threadid:" + Thread.currentThread().getId());
            readerHandle = 0;
        }
        return 0;
    }

    /**
     * Returns -1 if already running. Otherwise it sets up the sink and a 5529600-byte decode
     * buffer, a type-1 video decoder matching decodeType 0, a type-10 audio decoder and a session
     * over readerHandle. It then starts videoDecoder, the renderer and the worker, in that order.
     */
    public int start(long peerId, int width, int height, int handle, DataSink sink) {


        if (stopRequested == false)
            return -1;
        this.renderArg = handle;
        this.renderCallback = sink;
        this.decodedBuffer = new byte[5529600];
        this.peerId = peerId;

        // A 12-byte block of three ints, passed to the session.
        BytePacketWriter packetWriter = new BytePacketWriter(12);
        packetWriter.writeInt(2);
        packetWriter.writeInt(0);
        packetWriter.writeInt(0);

        decoderHandle = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
        audioDecoder = p2ptransdk.P2PCreateFrameDecoder(10, 0, 1024);

        session = p2ptransdk.P2PCreateSession(peerId, 1, readerHandle, packetWriter.buffer, 12, 1, this.quality);
        // videoDecoder gets a fixed 20 as its quality argument, while this session uses the
        // quality field.
        videoDecoder.start(peerId, width, height, handle, 20, this.renderCallback);

        this.yuvRenderer.start(this.decoderHandle, this.renderCallback);
        // Set before the thread exists, so it is already true when the worker starts; run clears
        // it on exit.
        decoding = true;
        stopRequested = false;
        thread = new Thread(this);
        thread.start();

        return 0;
    }

    /**
     * Starts the recorder and hands it to videoDecoder, so results decoded there are recorded too.
     */
    void startRecording(int frameRate, String directory, String fileName) {
        recorder.startRecording(frameRate, directory, fileName);
        videoDecoder.enableRecording(recorder);
    }
}
