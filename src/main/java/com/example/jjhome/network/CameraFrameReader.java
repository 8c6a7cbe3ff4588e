/*
 * Polls a native P2P reader on its own thread and acts on two frame kinds. Command 3 carries a
 * device id and an IP, which are posted on EventBus as a nearby-device event. Command 7 carries a
 * NAT type, which is handed back to the native layer. startReading stores the handle and launches
 * the loop, and run calls readFrame repeatedly. Every frame is copied into the one shared
 * 100000-byte ByteReader buffer.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import de.greenrobot.event.EventBus;

import p2ptran.sdk.p2ptransdk;

public class CameraFrameReader implements Runnable {
    private long handle = 0;
    private boolean running = true;
    private volatile Thread worker = null;
    ByteReader reader = new ByteReader(100000);

    CameraFrameReader(Context context) {
    }

    /**
     * The handle is stored before the thread starts so run() sees it. The loop runs while running
     * is false, so clearing it here is what starts polling; a later call ends the earlier thread.
     * Always returns 0.
     */
    int startReading(long handle) {
        this.handle = handle;
        running = false;
        worker = new Thread(this);
        worker.start();
        return 0;
    }

    @Override
    public void run() {
        while (!running && Thread.currentThread() == worker) {
            try {
                int ret = readFrame();
                // readFrame returns 0 when no frame is waiting, so idle polling sleeps 10 ms;
                // after a frame, the next one is tried at once.
                if (ret <= 0) {
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {

            }
        }

    }

    public int readFrame() {
        long frame = p2ptransdk.P2PReaderGetFrame(handle);
        if (frame == 0) {
            return 0;
        }
        int cmd = p2ptransdk.P2PFrameGetMsg(frame);
        Log.d("CameraManagerReader", "cmd:" + cmd);
        switch (cmd) {
            case 3:
                int length = p2ptransdk.P2PFrameGetLength(frame);
                p2ptransdk.P2PFrameGetData(frame, reader.buffer, length);
                reader.rewind();
                // After rewind, the payload is read from its start as a string field of length 64
                // for the id, then one of length 32 for the IP.
                String strID = reader.readString(64);
                String devip = reader.readString(32);
                Log.d("CameraManagerReader", "strID:" + strID);
                RecordEvent event = new RecordEvent("com.auvilink.nearby.device");
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", strID);
                bundle.putString("deviceIp", devip);
                event.setBundle(bundle);
                EventBus.getDefault().post(event);
                break;
            case 7:
                length = p2ptransdk.P2PFrameGetLength(frame);
                p2ptransdk.P2PFrameGetData(frame, reader.buffer, length);
                reader.rewind();
                int nattype = reader.readInt();
                p2ptransdk.P2PNATSetType(nattype);

                break;
        }
        // Each non-zero frame, including any with an unhandled command, is freed here after its
        // data has been copied out.
        p2ptransdk.P2PReaderFreeFrame(frame);
        return 1;
    }
}
