/*
 * Plays mono 16-bit PCM at 8000 Hz through an AudioTrack, fed by a worker thread. Producers call
 * queueFrame, which copies the bytes into a pooled buffer and appends a frame. The thread started
 * by start peeks the head frame and passes it through AudioProcessor.processFarEnd into pcmBuffer.
 * It writes the result, and only then removes the frame and returns its buffer to the pool. The
 * queue is guarded by this object's lock; start allocates the 25 pool buffers that queueFrame
 * draws from, and stop joins the thread before freeing the track and the pool.
 */
package com.example.jjhome.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer implements Runnable {
    /**
     * Cleared by run when its loop ends; stop polls it after the join.
     */
    private boolean playing;
    /**
     * Set by stop and read by the worker thread on each pass, hence volatile; it starts true, so a
     * fresh player counts as stopped.
     */
    private volatile boolean stopRequested;
    private Thread thread;
    private BufferPool bufferPool;
    private AudioTrack audioTrack;
    /**
     * Touched by queueFrame, peekFrame and pollFrame under this object's lock; stop clears it
     * after the worker thread has ended.
     */
    public Queue<AudioFrame> frameQueue;
    private int sampleRate;
    private int channelConfig;
    private int audioFormat;
    /**
     * Holds the processed copy of the head frame; playNext writes frame.length bytes of it to the
     * track.
     */
    private byte[] pcmBuffer;


    public AudioPlayer()
    {
        this.playing = false;
        this.stopRequested = true;
        this.thread = null;
        this.frameQueue = new LinkedList();

        this.bufferPool = new BufferPool(3096);

        this.sampleRate = 8000;
        this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;


        this.pcmBuffer = new byte[3096];


        this.audioTrack = null;
    }

    /**
     * Leaves the frame queued, so playNext can retry it when processing is deferred; returns null
     * when the queue is empty.
     */
    synchronized AudioFrame peekFrame() {
        return frameQueue.size() > 0? frameQueue.peek():null;
    }

    /**
     * Drops the head frame if there is one; returns 0 either way.
     */
    synchronized int pollFrame() {
        if (frameQueue.size() > 0) {
            frameQueue.poll();
        }
        return 0;
    }

    public int start() {
        // 25 buffers, matching the queue limit checked in queueFrame.
        this.bufferPool.allocate(25);

        // At 8000 Hz mono 16-bit the stream carries 16000 bytes per second, so a 320-byte frame
        // plays for 20 ms.
        int bufferSize = AudioTrack.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, this.channelConfig, this.audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        this.audioTrack.play();
        this.playing = true;
        this.stopRequested = false;
        this.thread = new Thread(this);

        // 10 is Thread.MAX_PRIORITY.
        this.thread.setPriority(10);
        this.thread.start();
        return 0;
    }

    public int stop()
    {
        // Never started, so there is nothing to release.
        if (this.thread == null)
        {
            return 0;
        } else {
            this.stopRequested = true;
            try {
                // Joining first means playNext is no longer writing to the track or releasing pool
                // buffers while they are torn down; an interrupt skips the rest of the wait, but
                // cleanup still runs.
                this.thread.join();
                while (this.playing)
                {
                    Thread.sleep(10L);
                }
            } catch (InterruptedException e) {

            }

            this.frameQueue.clear();

            if (this.audioTrack != null)
            {
                // 1 is AudioTrack.PLAYSTATE_STOPPED, so stop is called only on a playing or paused
                // track.
                if (this.audioTrack.getPlayState() != 1)
                {
                    this.audioTrack.stop();
                }
                this.audioTrack.release();
            }
            // Every buffer goes back before the pool is destroyed, including those of the frames
            // just cleared from the queue.
            this.bufferPool.releaseAll();
            this.bufferPool.destroy();
            return 0;
        }
    }

    /**
     * Returns 1 when a frame was consumed, and 0 when there was none or processFarEnd returned 0;
     * in the latter case the frame stays at the head and is retried after the run loop's 10 ms
     * sleep.
     */
    int playNext() {
        AudioFrame frame = peekFrame();
        if (frame == null) {
            return 0;
        }

        // An exception from processing or writing is swallowed, and the frame is still removed and
        // its buffer released, so one bad frame cannot block the queue.
        try {
            if (AudioProcessor.processFarEnd(frame.data, this.pcmBuffer, frame.length) > 0) {
                this.audioTrack.write(this.pcmBuffer, 0, frame.length);
            } else {
                return 0;
            }
        } catch (Exception e) {
        }

        pollFrame();
        bufferPool.release(frame.poolIndex);
        return 1;
    }

    /**
     * Loops without sleeping while frames play and sleeps 10 ms when playNext returns 0; on exit
     * it clears playing for stop.
     */
    public void run() {
        while (true)
        {
            if (this.stopRequested)
                break;
            if (playNext() > 0)
                continue;
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                continue;
            }
        }

        this.playing = false;
    }


    /**
     * Ignores null or empty input, and drops the frame when no pool buffer is free or 25 frames
     * are already queued; length bytes from offset are copied, so the caller can reuse its array
     * at once.
     */
    public synchronized void queueFrame(byte[] buffer, int offset, int length) {
        if ((buffer != null) && (buffer.length != 0)) {

            int poolIndex = this.bufferPool.acquire(length);
            if (poolIndex == -1)
                return;
            if (this.frameQueue.size() >= 25) {
                return;
            }
            AudioFrame audioFrame = new AudioFrame();

            audioFrame.length = length;
            audioFrame.data = this.bufferPool.buffers[poolIndex].data;
            audioFrame.poolIndex = poolIndex;
            System.arraycopy(buffer, offset, audioFrame.data, 0, length);

            this.frameQueue.add(audioFrame);
        }
    }

    /**
     * Points into a pool buffer by poolIndex; playNext releases that buffer once the frame has
     * played.
     */
    public class AudioFrame {
        private int poolIndex;
        private byte[] data;
        private int length;

        AudioFrame()
        {

        }
    }

}
