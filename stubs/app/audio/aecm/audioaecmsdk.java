// Stand-in for the camera vendor's native echo canceller (audio.aecm, a JNI library; not served).
// No echo is cancelled here: the near-end audio is passed on as it is, the far-end audio is only
// taken, and the canceller never reports itself full.
package audio.aecm;

import java.util.concurrent.atomic.AtomicLong;

public class audioaecmsdk {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public static long create(int sampleRate, int mode, String volume, int comfortNoise, int delayMode) {
        return nextHandle.getAndIncrement();
    }

    public static int nearend(long handle, byte[] src, byte[] dst, int size, int delayMillis) {
        System.arraycopy(src, 0, dst, 0, size);
        return 0;
    }

    public static int farend(long handle, byte[] src, int size) {
        return 0;
    }

    public static int getstate(long handle) {
        return 0;
    }

    /** Free far-end slots: the pass-through keeps none, so it always has room. */
    public static int getfreesize(long handle) {
        return Integer.MAX_VALUE;
    }

    public static int delete(long handle) {
        return 0;
    }
}
