// Stand-in for the camera vendor's native fisheye renderer (fhfisheye.sdk, a JNI + OpenGL library;
// not served). A renderer is a host and is not rebuilt: windows are handles that keep their
// display mode and view, the limits are fixed, drawing leaves the GL surface as it is, and a
// snapshot reads back the pixels of the surface (RGBA, bottom row first).
package fhfisheye.sdk;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class fhfisheyesdk {
    private static final AtomicInteger nextWindow = new AtomicInteger(1);
    private static final Map<Integer, Integer> windowModes = new ConcurrentHashMap<>();

    public static int init(int width, int height, int flags) {
        return 0;
    }

    public static int createWindow(int displayMode) {
        int window = nextWindow.getAndIncrement();
        windowModes.put(window, displayMode);
        return window;
    }

    public static int destroyWindow(int window) {
        return windowModes.remove(window) == null ? -1 : 0;
    }

    /** -1 for a window that does not exist. */
    public static int getDisplayMode(int window) {
        Integer mode = windowModes.get(window);
        return mode == null ? -1 : mode;
    }

    public static int setStandardCircle(int window, int centerX, int centerY, int radius) {
        return 0;
    }

    public static int update(byte[] yuv, int width, int height) {
        return 0;
    }

    public static int clear() {
        return 0;
    }

    public static int expandLookAt(int window, float offset) {
        return 0;
    }

    public static int eyeLookAt(int window, float pitch, float yaw, float depth) {
        return 0;
    }

    public static int draw(int window) {
        return 0;
    }

    public static byte[] snapshot(int x, int y, int width, int height) {
        ByteBuffer pixels = ByteBuffer.allocate(width * height * 4);
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        return pixels.array();
    }

    // Pitch runs from -90 ("max", looking straight down) to 0, yaw from -180 to 180, and the depth
    // from -1 (nearest) to 0.

    public static float getMaxVDegress(int window) {
        return -90f;
    }

    public static float getMinVDegress(int window) {
        return 0f;
    }

    public static float getMaxHDegress(int window) {
        return 180f;
    }

    public static float getMinHDegress(int window) {
        return -180f;
    }

    public static float getMaxZDepth(int window) {
        return -1f;
    }
}
