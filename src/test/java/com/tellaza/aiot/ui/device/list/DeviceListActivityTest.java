/*
 * Checks that the device list opened from the feedback screen hands back the picked device.
 * signInWith binds a hub and a door sensor, and type 50 ties the sensor to the hub given first.
 * The test picks the sensor, and Screens.result delivers the list's result to the feedback screen,
 * whose device field must then show it.
 */
package com.tellaza.aiot.ui.device.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.feedback.FeedbackActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theDevicePickedIsHandedBack() {
        MainActivity main = Screens.signInWith("list1@example.com", "HUB-LIST-1", 1, "Hall hub", "DOOR-LIST-1", 50, "Front door");
        Screens.tap(main, "Me");
        AppDriver.click(main, R.id.feedback_layout);
        FeedbackActivity feedback = AppDriver.waitForScreen(main, FeedbackActivity.class);
        AppDriver.click(feedback, R.id.tv_device_select);
        DeviceListActivity devices = AppDriver.waitForScreen(feedback, DeviceListActivity.class);
        Screens.tap(devices, "Front door");
        // The hub is listed as well as the sensor that was picked.
        assertTrue(AppDriver.describe(devices).contains("Hall hub"));
        AppDriver.click(devices, R.id.next);
        Screens.result(devices, feedback);
        assertEquals("Front door", ((TextView) feedback.findViewById(R.id.tv_device_select)).getText().toString());
    }
}
