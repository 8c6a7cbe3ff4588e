package com.example.jjhome.network.v;

public class FrameStore {
    public FrameStore() {

    }

    /**
     * Keeps the array reference, not a copy. stride is stored in type and flag in index.
     */
    public void setFrame(String deviceId, byte[] data, int width, int height, int stride, int flag) {
        synchronized (this) {
            entry.name = deviceId;
            entry.data = data;
            entry.width = width;
            entry.height = height;
            entry.type = stride;
            entry.index = flag;
        }
    }

    /**
     * The entry is a new object, but data is the same array given to setFrame, so later writes to
     * that array show through it.
     */
    public FrameEntry getFrame() {
        FrameEntry ret = new FrameEntry();
        synchronized (this) {
            ret.name = entry.name;
            ret.data = entry.data;
            ret.width = entry.width;
            ret.height = entry.height;
            ret.type = entry.type;
            ret.index = entry.index;
        }
        return ret;
    }

    private static FrameStore instance = new FrameStore();

    private FrameEntry entry = new FrameEntry();

    public static FrameStore getInstance() {
        return instance;
    }

    public  class FrameEntry {
        public String name;
        public byte[] data;
        public int width;
        public int height;
        public int type;
        public int index;
    }

}
