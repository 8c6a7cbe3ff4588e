/*
 * Converts a YUV frame to an ARGB_8888 Bitmap through P2PYUV2RGB. Any exception is printed and
 * null is returned.
 */
package com.example.jjhome.network;

import android.graphics.Bitmap;

import p2ptran.sdk.p2ptransdk;

public class YuvBitmapConverter {
    public static Bitmap yuvToBitmap(byte[] data, int width, int height) {
        try {
            // One int per pixel, so 640x480 needs 307200 ints; the row stride is width.
            int[] convertedbuffer = new int[width * height];
            p2ptransdk.P2PYUV2RGB(data, convertedbuffer, width, height);
            return Bitmap.createBitmap(convertedbuffer, 0, width, width, height, Bitmap.Config.ARGB_8888);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
