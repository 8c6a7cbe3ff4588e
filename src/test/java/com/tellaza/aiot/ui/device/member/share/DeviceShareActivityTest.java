/*
 * Checks the share screen of a hub. An empty name is refused with a toast and an unknown user with
 * an error. The friend's name is then filled in by picking a photo of the friend's code on the
 * scan screen, given the authority picked in a dialog, and shared. Last, the screen that shows the
 * device's own code is decoded with ZXing to check its text.
 */
package com.tellaza.aiot.ui.device.member.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theDeviceIsOfferedToAUserNamedOrScannedAndShowsItsOwnCode() throws Exception {
        MainActivity main = Screens.signInWith("share1@example.com", "HUB-SHARE-1", 1, "Hall hub");
        Hosts.rest.users.addAccount("share1-friend@example.com", "secret1");
        Screens.tap(main, "Hall hub");
        AlarmActivity alarm = AppDriver.waitForScreen(main, AlarmActivity.class);
        AppDriver.click(alarm, R.id.iv_settings);
        AlarmSettingsActivity settings = AppDriver.waitForScreen(alarm, AlarmSettingsActivity.class);
        AppDriver.click(settings, R.id.title_set_share);
        DeviceShareActivity share = AppDriver.waitForScreen(settings, DeviceShareActivity.class);

        // No name is typed yet, so sharing stops at the name check.
        AppDriver.click(share, R.id.button_shared);
        assertEquals(share.getString(R.string.please_input_username), ShadowToast.getTextOfLatestToast());
        AppDriver.type(share, R.id.edit_text_username, "nobody@example.com");
        AppDriver.click(share, R.id.button_shared);
        // The unknown user is reported later, so the test waits for this toast instead of
        // asserting at once.
        AppDriver.waitUntil(() -> "The user nobody@example.com does not exist".equals(ShadowToast.getTextOfLatestToast()));

        // The user's name comes from scanning the user's code.
        AppDriver.click(share, R.id.button_scan_qr_code);
        ScanQRCodeActivity scan = AppDriver.waitForScreen(share, ScanQRCodeActivity.class);
        // Screens.pickQrCode puts a photo of a code with this prefixed text in the album and
        // answers the scan screen's pick with it. The scan screen's result then goes to the share
        // screen, which must show only the user name that follows the prefix.
        Screens.pickQrCode(scan, "@HOBEIAN:share1-friend@example.com");
        Screens.result(scan, share);
        assertEquals("share1-friend@example.com", ((TextView) share.findViewById(R.id.edit_text_username)).getText().toString());
        AppDriver.click(share, R.id.button_combination_authority);
        // Picks the second item of the authority dialog, which the member map below expects to
        // give level 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.click(share, R.id.button_shared);
        // A share that succeeds finishes the screen, and the test waits for that before it reads
        // the hosts.
        AppDriver.waitUntil(share::isFinishing);
        assertEquals(Collections.singletonMap("share1-friend@example.com", 2), Hosts.rest.devices.members("HUB-SHARE-1", true));

        // The device's own code, for another user to scan.
        AppDriver.click(share, R.id.button_device_qr_code);
        DeviceShareQrCodeActivity qr = AppDriver.waitForScreen(share, DeviceShareQrCodeActivity.class);
        ImageView image = qr.findViewById(R.id.imageview_qr_code);
        // The code image is set later, so the test waits until it is a bitmap before reading its
        // pixels.
        AppDriver.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing decodes the ARGB pixels back to text, which must be the prefixed device UID.
        assertEquals("ZG:HUB-SHARE-1", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }
}
