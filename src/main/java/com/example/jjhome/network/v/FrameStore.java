package com.example.jjhome.network.v;

public class FrameStore {
    public FrameStore() {

    }

    /**
     * Keeps the array reference, not a copy.
     */
    public void setFrame(String deviceId, byte[] days, int okMonitor, int nullMonitor, int width, int height) {
        synchronized (this) {
            entry.deviceId = deviceId;
            entry.days = days;
            entry.okMonitor = okMonitor;
            entry.nullMonitor = nullMonitor;
            entry.width = width;
            entry.height = height;
        }
    }

    /**
     * The entry is a new object, but days is the same array given to setFrame, so later writes to
     * that array show through it.
     */
    public FrameEntry getFrame() {
        FrameEntry ret = new FrameEntry();
        synchronized (this) {
            ret.deviceId = entry.deviceId;
            ret.days = entry.days;
            ret.okMonitor = entry.okMonitor;
            ret.nullMonitor = entry.nullMonitor;
            ret.width = entry.width;
            ret.height = entry.height;
        }
        return ret;
    }

    private static FrameStore instance = new FrameStore();

    private FrameEntry entry = new FrameEntry();

    public static FrameStore getInstance() {
        return instance;
    }

    public  class FrameEntry {
        public String deviceId;
        public byte[] days;
        public int okMonitor;
        public int nullMonitor;
        public int width;
        public int height;
    }

}
