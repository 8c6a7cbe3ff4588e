/*
 * Checks a hub's sensor list. signInWith binds three sensors to the hub given first, since types
 * 50, 51 and 55 are all above 49. The list is reached through the alarm and settings screens. One
 * sensor is deleted from its swiped row and the others with delete all, each confirmed in a dialog
 * and checked on the hosts.
 */
package com.tellaza.aiot.ui.device.sensor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSensorListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theGatewaysSensorsAreListedAndDeletedOneOrAll() {
        MainActivity main = Screens.signInWith("sensors1@example.com", "HUB-SL-1", 1, "Hall hub",
                "DOOR-SL-1", 50, "Front door", "PIR-SL-1", 51, "Hall motion", "SMOKE-SL-1", 55, "Kitchen smoke");
        Screens.tap(main, "Hall hub");
        AlarmActivity alarm = AppDriver.waitForScreen(main, AlarmActivity.class);
        AppDriver.click(alarm, R.id.iv_settings);
        AlarmSettingsActivity settings = AppDriver.waitForScreen(alarm, AlarmSettingsActivity.class);
        AppDriver.click(settings, R.id.device_sensor_set);
        DeviceSensorListActivity sensors = AppDriver.waitForScreen(settings, DeviceSensorListActivity.class);
        // Waits for the last sensor's row, as the list loads later.
        AppDriver.waitUntil(() -> AppDriver.describe(sensors).contains("Kitchen smoke"));

        // Only PIR-SL-1 must go, and the door sensor stays on the hosts.
        Screens.swipeOpen(sensors, "Hall motion").findViewById(R.id.button_delete).performClick();
        Screens.tap(sensors, sensors.getString(R.string.delete));
        AppDriver.waitUntil(() -> !AppDriver.describe(sensors).contains("Hall motion"));
        assertNull(Hosts.rest.devices.device("PIR-SL-1"));
        assertNotNull(Hosts.rest.devices.device("DOOR-SL-1"));

        // Delete all removes the two sensors left. The empty layout then shows, and the smoke
        // sensor is gone from the hosts.
        AppDriver.click(sensors, R.id.button_delete_all);
        Screens.tap(sensors, sensors.getString(R.string.delete));
        AppDriver.waitUntil(() -> !AppDriver.describe(sensors).contains("Front door"));
        assertTrue(sensors.findViewById(R.id.empty_layout).isShown());
        assertNull(Hosts.rest.devices.device("SMOKE-SL-1"));

        // Adding offers only the sensor types.
        AppDriver.click(sensors, R.id.add_device);
        // Opened from the sensor list, the type list offers sensor types such as Door sensor but
        // not the alarm hub.
        DeviceTypeListActivity types = AppDriver.waitForScreen(sensors, DeviceTypeListActivity.class);
        AppDriver.waitUntil(() -> AppDriver.describe(types).contains("Door sensor"));
        assertFalse(AppDriver.describe(types).contains("Alarm hub"));
    }
}
