/*
 * Encodes text as a QR code bitmap of the requested size, using UTF-8 and no quiet-zone margin.
 * Set modules become opaque black and the rest opaque white. The bitmap takes its dimensions from
 * the returned matrix. WriterException from encoding is passed to the caller.
 */
package com.tellaza.aiot.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    public static Bitmap generate(String content, int size) throws WriterException {

        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(content,
                BarcodeFormat.QR_CODE, size, size, hints);

        int width = matrix.getWidth();

        int height = matrix.getHeight();

        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {

            // Pixels are stored row by row, so the cell at (x, y) is at index y * width + x.
            int offset = y * width;

            for (int x = 0; x < width; x++) {

                pixels[offset + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }

        // RGB_565 has no alpha channel, which is enough for the two opaque colors.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);

        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
