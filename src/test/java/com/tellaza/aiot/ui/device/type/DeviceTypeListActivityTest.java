/*
 * Robolectric test that signs in, opens the device-type list from the add button and checks where
 * each tapped type leads. A Wi-Fi type opens the reset step with its config type, a QR type opens
 * the scanner with the type bean, and the other-mode entry opens the scanner with no bean. It also
 * checks that the fetched type list was stored in MMKV. Hosts.start runs once per class, before
 * any sign-in.
 */
package com.tellaza.aiot.ui.device.type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTypeListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void eachTypeLeadsToItsSetUpPathAndTheListIsCached() {
        Activity main = Screens.signInWith("types1@example.com");
        AppDriver.click(main, R.id.iv_add_device);
        DeviceTypeListActivity types = AppDriver.waitForScreen(main, DeviceTypeListActivity.class);

        // A type set up over Wi-Fi opens the reset step with the type's instructions.
        Screens.tap(types, "Pet feeder");
        NetConfigDeviceResetActivity reset = AppDriver.waitForScreen(types, NetConfigDeviceResetActivity.class);
        // The default of -1 makes a missing extra fail the comparison instead of matching by
        // chance.
        assertEquals(DeviceTypeBean.NET_TYPE_WIFIAP, reset.getIntent().getIntExtra("DEVICE_NET_CONFIG_TYPE", -1));
        assertTrue(AppDriver.describe(reset).contains("Hold the reset key"));
        // "Door sensor" was never tapped, so finding it in the stored string shows that the whole
        // list was cached, not only the chosen type.
        assertTrue(MMKV.defaultMMKV().decodeString("device_type_list").contains("Door sensor"));

        // A type set up by its QR code opens the scanner with the type; the other mode without one.
        Screens.tap(types, "Alarm hub");
        ScanQRCodeActivity scan = AppDriver.waitForScreen(types, ScanQRCodeActivity.class);
        assertEquals(1, ((DeviceTypeBean) scan.getIntent().getSerializableExtra("DEVICE_TYPE_DATA")).getDevType());
        // The type list stays under the scanner, so the other-mode container is clicked on that
        // screen and the next scanner is awaited from it.
        AppDriver.click(types, R.id.otherModeContainer);
        scan = AppDriver.waitForScreen(types, ScanQRCodeActivity.class);
        assertNull(scan.getIntent().getSerializableExtra("DEVICE_TYPE_DATA"));
    }
}
