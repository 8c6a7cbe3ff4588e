/*
 * Drives the manual UID entry reached from the add-device flow and checks where a typed UID leads.
 * With a device type picked, the trimmed UID and the type go on to the gateway list screen. With
 * no type, the UID is looked up as a device: an unknown one gets a dialog, and another user's
 * device records a share request and returns to the main screen. The helper walks through add
 * device, the type list, scan and manual entry, in that order.
 */
package com.tellaza.aiot.ui.bind_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceTypeBean;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.supportsensor.DeviceSupportSensorActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;

import hosts.Hosts;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindingIMEIActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * A null type takes the type list's other-mode entry instead of a named type. Either way, the
     * scan screen's add button opens the manual entry.
     */
    private static BindingIMEIActivity typeScreen(MainActivity main, String type) {
        AppDriver.click(main, R.id.iv_add_device);
        DeviceTypeListActivity types = AppDriver.waitForScreen(main, DeviceTypeListActivity.class);
        if (type == null) {
            AppDriver.click(types, R.id.otherModeContainer);
        } else {
            Screens.tap(types, type);
        }
        ScanQRCodeActivity scan = AppDriver.waitForScreen(types, ScanQRCodeActivity.class);
        AppDriver.click(scan, R.id.bt_add);
        return AppDriver.waitForScreen(scan, BindingIMEIActivity.class);
    }

    @Test
    public void aTypedUidGoesOnWithItsTypeOrAsksTheOwnerWithout() {
        MainActivity main = Screens.signInWith("imei1@example.com");
        BindingIMEIActivity uid = typeScreen(main, "Door sensor");
        // A picked sensor type shows the sensor tip. An empty UID gives only the can-not-be-empty
        // toast.
        assertEquals(View.VISIBLE, uid.findViewById(R.id.tv_sensor_tip).getVisibility());
        AppDriver.click(uid, R.id.text_next_btn);
        assertEquals(uid.getString(R.string.can_not_null_hint), ShadowToast.getTextOfLatestToast());
        // The spaces around the UID are trimmed. D-0001 reaches the next screen together with Door
        // sensor's type number, 50.
        AppDriver.type(uid, R.id.edt_device_uid, " D-0001 ");
        AppDriver.click(uid, R.id.text_next_btn);
        DeviceSupportSensorActivity gateways = AppDriver.waitForScreen(uid, DeviceSupportSensorActivity.class);
        assertEquals("D-0001", gateways.getIntent().getStringExtra("DEVICE_UID"));
        assertEquals(50, ((DeviceTypeBean) gateways.getIntent().getSerializableExtra("DEVICE_TYPE_DATA")).getDevType());

        // Without a type the UID is bound by its code: another user's device asks its owner to share it.
        Screens.signInWith("imei-owner@example.com", "CAM-IMEI-1", 2, "Porch camera");
        main = Screens.signInWith("imei2@example.com");
        uid = typeScreen(main, null);
        AppDriver.type(uid, R.id.edt_device_uid, "CAM-NOBODY");
        AppDriver.click(uid, R.id.text_next_btn);
        // uid is reassigned above, so the lambda needs this effectively final copy.
        Activity shown = uid;
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.describe(shown).contains("CAM-NOBODY is not bound"));
        AppDriver.dialog().dismiss();
        AppDriver.type(uid, R.id.edt_device_uid, "CAM-IMEI-1");
        AppDriver.click(uid, R.id.text_next_btn);
        AppDriver.waitForScreen(uid, MainActivity.class);
        // The only share request for CAM-IMEI-1 comes from the second user, not from its owner.
        assertEquals(Collections.singletonList("imei2@example.com"), Hosts.rest.devices.requests("CAM-IMEI-1"));
    }
}
