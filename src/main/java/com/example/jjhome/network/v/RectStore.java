/*
 * Process-wide holder for one rectangle of four shorts. setRect writes and getRect copies all four
 * under the instance lock, so a reader never mixes two updates.
 */
package com.example.jjhome.network.v;

public class RectStore {
    public RectStore()
    {

    }

    public RectEntry getRect()
    {
        // Returns a fresh RectEntry, so changing it does not alter the stored rectangle.
        RectEntry ret = new RectEntry();
        synchronized (this) {
          ret.left = this.entry.left;
          ret.top = this.entry.top;
          ret.right = this.entry.right;
          ret.bottom = this.entry.bottom;
        }
        return ret;
    }
    public void setRect(short left, short top, short right, short bottom) {
        synchronized (this) {
          this.entry.left = left;
          this.entry.top = top;
          this.entry.right = right;
          this.entry.bottom = bottom;
        }
    }

    /**
     * Created eagerly at class load and returned by getInstance.
     */
    public static RectStore instance = new RectStore();

    RectEntry entry = new RectEntry();

    public static RectStore getInstance() {
        return instance;
    }

    public  class RectEntry
    {
        public short left;
        public short top;
        public short right;
        public short bottom;
    }
}
