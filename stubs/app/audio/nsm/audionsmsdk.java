// Stand-in for the camera vendor's native noise suppressor (audio.nsm, a JNI library; not served).
// No noise is suppressed here: process passes the audio on as it is.
package audio.nsm;

import java.util.concurrent.atomic.AtomicLong;

public class audionsmsdk {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    public static long create(int sampleRate) {
        return nextHandle.getAndIncrement();
    }

    public static int process(long handle, byte[] src, byte[] dst, int size) {
        System.arraycopy(src, 0, dst, 0, size);
        return 0;
    }

    public static int delete(long handle) {
        return 0;
    }
}
