package com.example.jjhome.network;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Process-wide holder of shared stream objects, reached through getInstance().
 */
public class NetworkManager extends Object {

    private static NetworkManager instance;

    private  PacketHeader streamPipe;
    private StartCodeBuffer mediaPipe;
    private BufferPool2 renderPipe;
    private  H264Decoder bufferPool;
    private  Queue<byte[]> packetQueue;


    public NetworkManager() {
        this.bufferPool = null;
        this.packetQueue = null;
    }

    /**
     * Created lazily under the class lock, so concurrent first calls all get one instance.
     */
    public static NetworkManager getInstance() {
        synchronized (NetworkManager.class) {
            if (NetworkManager.instance == null) {
                NetworkManager.instance = new NetworkManager();
            }
            return NetworkManager.instance;
        }
    }

    /**
     * Each member is created only while still null. Repeat calls from every StreamItem keep the
     * first objects.
     */
    public void init() {
        if (this.packetQueue == null) {
            // Bounded to 3000 entries.
            this.packetQueue = new ArrayBlockingQueue<>(3000);
        }
        if (this.bufferPool == null) {
            this.bufferPool = new H264Decoder();
        }
        if (this.streamPipe == null) {
            this.streamPipe = new PacketHeader();
        }
        if (this.mediaPipe == null) {
            this.mediaPipe = new StartCodeBuffer();
        }
        if (this.renderPipe == null) {
            this.renderPipe = new BufferPool2();
        }
    }
}
