package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {
    /**
     * This phone's Android id, or "" when it has none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
