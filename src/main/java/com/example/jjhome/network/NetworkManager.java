/*
 * Provides one shared manager that lazily creates a bounded packet queue and four helper objects
 * when init is called.
 */
package com.example.jjhome.network;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class NetworkManager extends Object {

    private static NetworkManager instance;

    private  PacketHeader packetHeader;
    private StartCodeBuffer startCodeBuffer;
    private BufferPool2 bufferPool2;
    private  H264Decoder h264Decoder;
    private  Queue<byte[]> packetQueue;


    public NetworkManager() {
        this.h264Decoder = null;
        this.packetQueue = null;
    }

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls get
     * the same object.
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
     * Each member is created only while still null, so repeated calls, one per StreamItem
     * constructor, keep the existing objects; the queue holds at most 3000 packets.
     */
    public void init() {
        if (this.packetQueue == null) {
            this.packetQueue = new ArrayBlockingQueue<>(3000);
        }
        if (this.h264Decoder == null) {
            this.h264Decoder = new H264Decoder();
        }
        if (this.packetHeader == null) {
            this.packetHeader = new PacketHeader();
        }
        if (this.startCodeBuffer == null) {
            this.startCodeBuffer = new StartCodeBuffer();
        }
        if (this.bufferPool2 == null) {
            this.bufferPool2 = new BufferPool2();
        }
    }
}
