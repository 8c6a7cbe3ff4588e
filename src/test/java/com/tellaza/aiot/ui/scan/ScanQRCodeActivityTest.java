/*
 * Signs in with three devices, opens the scanner from the Me tab, and feeds it codes in three
 * formats to check how each is routed. A user code leads through the device list to a share screen
 * filled in with that user. A "ZG:" code opens binding with the UID that follows the prefix. A
 * code of a letter and digits opens binding for a sensor.
 */
package com.tellaza.aiot.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.bind_device.BindingIMEIActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.list.DeviceListActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanQRCodeActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Each scan starts again from the Me tab of the same main screen, so one test can scan several
     * times.
     */
    private static ScanQRCodeActivity scanFromMe(MainActivity main, String code) throws Exception {
        Screens.tap(main, "Me");
        AppDriver.click(main, R.id.others_mode_layout);
        ScanQRCodeActivity scan = AppDriver.waitForScreen(main, ScanQRCodeActivity.class);
        Screens.pickQrCode(scan, code);
        return scan;
    }

    private static String uid(BindingIMEIActivity screen) {
        return ((TextView) screen.findViewById(R.id.edt_device_uid)).getText().toString();
    }

    @Test
    public void aCodeIsRoutedByItsFormat() throws Exception {
        // The devices come in triples of UID, type number and name.
        MainActivity main = Screens.signInWith("scan1@example.com", "HUB-SCAN-1", 1, "Hall hub", "CAM-SCAN-1", 2, "Porch camera",
                "DOOR-SCAN-1", 50, "Front door");

        // A user's code: pick one of my devices (not a sensor) to share with that user.
        ScanQRCodeActivity scan = scanFromMe(main, "@HOBEIAN:scan-friend@example.com");
        DeviceListActivity devices = AppDriver.waitForScreen(scan, DeviceListActivity.class);
        Screens.tap(devices, "Hall hub");
        // Front door does not appear among the devices offered for sharing.
        assertFalse(AppDriver.describe(devices).contains("Front door"));
        AppDriver.click(devices, R.id.next);
        DeviceShareActivity share = AppDriver.waitForScreen(devices, DeviceShareActivity.class);
        assertEquals("scan-friend@example.com", ((TextView) share.findViewById(R.id.edit_text_username)).getText().toString());
        assertTrue(AppDriver.describe(share).contains("scan-friend@example.com"));

        // A device's own code: bind it by its UID.
        scan = scanFromMe(main, "ZG:CAM-SCAN-9");
        BindingIMEIActivity bind = AppDriver.waitForScreen(scan, BindingIMEIActivity.class);
        assertEquals("CAM-SCAN-9", uid(bind));

        // A sensor's printed code: its letter names its type.
        scan = scanFromMe(main, "D00042");
        bind = AppDriver.waitForScreen(scan, BindingIMEIActivity.class);
        assertEquals("00042", uid(bind));
        assertEquals(DeviceTypeBean.DEVICE_TYPE_SENSOR_MOTION, ((DeviceTypeBean) bind.getIntent().getSerializableExtra("DEVICE_TYPE_DATA")).getDevType());
    }
}
