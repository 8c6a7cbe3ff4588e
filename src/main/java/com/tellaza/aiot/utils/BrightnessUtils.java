package com.tellaza.aiot.utils;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * The brightness of one window, in percent (0 to 100, a SeekBar's range).
 */
public class BrightnessUtils {

    /**
     * The window's own brightness, or the system brightness (0 to 255) while the window follows it.
     */
    public static int getWindowBrightness(Window window) {
        float brightness = window.getAttributes().screenBrightness;
        if (brightness < 0) {
            int system = Settings.System.getInt(window.getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255);
            return system * 100 / 255;
        }
        return Math.round(brightness * 100);
    }

    public static void setWindowBrightness(Window window, int percent) {
        WindowManager.LayoutParams params = window.getAttributes();
        // 0 would turn the screen off on some phones
        params.screenBrightness = Math.max(1, Math.min(percent, 100)) / 100f;
        window.setAttributes(params);
    }
}
