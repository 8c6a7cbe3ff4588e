/*
 * Process-wide counter that accumulates byte counts and, no more than once a second, posts the
 * total in whole kilobytes on EventBus before starting a new count.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.SystemClock;

import de.greenrobot.event.EventBus;

public class FlowRateMeter {
    private static FlowRateMeter instance;
    private int byteCount = 0;
    private RecordEvent rateEvent;
    private Bundle extras;
    private long lastReportTime = SystemClock.uptimeMillis();

    private FlowRateMeter() {


    }

    public static FlowRateMeter getInstance() {
        if (instance == null) {
            synchronized (FlowRateMeter.class) {
                if (instance == null) {
                    instance = new FlowRateMeter();
                }
            }
        }
        return instance;
    }

    /**
     * Reports only when more than 1000 ms have passed since the last report, and returns 0
     * otherwise. For example, 5000 bytes in a window give 5000 / 1024 = 4, and the remaining bytes
     * are dropped by the reset. The same event and bundle are reused for every post.
     */
    public synchronized int addBytes(int bytes) {
        byteCount += bytes;
        long now = SystemClock.uptimeMillis();
        int flowRate = 0;
        if (now - lastReportTime > 1000) {
            lastReportTime = now;
            flowRate = byteCount / 1024; //KB
            if (rateEvent == null) {
                rateEvent = new RecordEvent("com.auvilink.flow.rate");
            }
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putInt("flowRate", flowRate);
            rateEvent.setBundle(extras);
            EventBus.getDefault().post(rateEvent);
            byteCount = 0;
        }
        return flowRate;
    }

}
