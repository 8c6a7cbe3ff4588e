// Stand-in for the camera vendor's native automatic gain control (audio.agc, a JNI library; not
// served). No gain is applied here: process passes the audio on as it is.
package audio.agc;

import java.util.concurrent.atomic.AtomicLong;

public class audioagcsdk {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public static long create(int sampleRate, int mode, int targetLevel, int limiter) {
        return nextHandle.getAndIncrement();
    }

    public static int addnearend(long handle, byte[] src, int size) {
        return 0;
    }

    public static int addfarend(long handle, byte[] src, int size) {
        return 0;
    }

    public static int process(long handle, byte[] src, byte[] dst, int size, int echoState) {
        System.arraycopy(src, 0, dst, 0, size);
        return 0;
    }

    public static int delete(long handle) {
        return 0;
    }
}
