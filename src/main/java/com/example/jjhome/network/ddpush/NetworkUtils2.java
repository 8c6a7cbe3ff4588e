package com.example.jjhome.network.ddpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtils2 {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The 16-byte id that the push server knows this phone by: the MD5 digest of the id text.
     */
    public static byte[] toBytes(String id) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * One char per byte, for when the text cannot be decoded as UTF-8.
     */
    public static String bytesToString(byte[] data, int offset, int length) {
        return new String(data, offset, length, StandardCharsets.ISO_8859_1);
    }
}
