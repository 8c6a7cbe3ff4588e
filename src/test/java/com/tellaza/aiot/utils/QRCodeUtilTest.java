/*
 * Checks that a QR bitmap from QRCodeUtil.generate, read back pixel by pixel into zxing, decodes
 * to the exact text it was made from.
 */
package com.tellaza.aiot.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * Robolectric runs this with the plain platform Application instead of the one named in the
 * manifest, so no app start-up happens for this utility test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QRCodeUtilTest {

    @Test
    public void bitmapDecodesBackToItsText() throws Exception {
        Bitmap bitmap = QRCodeUtil.generate("@HOBEIAN:user@example.com", 250);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // PURE_BARCODE makes zxing read the whole image as the code alone, without first searching
        // for it in a scene.
        String text = new QRCodeReader().decode(image,
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals("@HOBEIAN:user@example.com", text);
    }
}
