package com.tellaza.aiot.utils;

import android.util.Base64;

/**
 * Base64 in Android's default form: lines of 76 characters, each ending with a line feed.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
