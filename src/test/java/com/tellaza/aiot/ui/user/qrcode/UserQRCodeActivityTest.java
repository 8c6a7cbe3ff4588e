/*
 * Checks the user QR code screen. After opening it from the personal center, the test waits until
 * the image view holds a bitmap. It decodes that bitmap with ZXing and expects @HOBEIAN: followed
 * by the account name. The same name must also be the screen's title.
 */
package com.tellaza.aiot.ui.user.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.user.PersonalCenterActivity;
import com.tellaza.aiot.ui.user.PersonalCenterActivityTest;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserQRCodeActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void myQrCodeDecodesBackToTheAccountName() throws Exception {
        PersonalCenterActivity center = PersonalCenterActivityTest.personalCenter("qr@example.com");
        AppDriver.click(center, R.id.device_qrcode_btn);
        UserQRCodeActivity screen = AppDriver.waitForScreen(center, UserQRCodeActivity.class);
        ImageView image = screen.findViewById(R.id.iv_qr_code);
        // The drawable is set only after the code is made, so it is polled until it is a
        // BitmapDrawable.
        AppDriver.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row with the width as stride, which is
        // the layout RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // MultiFormatReader is given no PURE_BARCODE hint, so it has to locate the code in the
        // shown image itself.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("@HOBEIAN:qr@example.com", text);
        assertEquals("qr@example.com", screen.getTitleText().getText().toString());
    }
}
