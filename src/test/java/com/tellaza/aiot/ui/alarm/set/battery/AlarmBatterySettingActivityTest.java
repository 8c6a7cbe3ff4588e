/*
 * Checks the two mains power alert boxes on the hub's battery screen. Each tap flips a box, and
 * the new value lands in the hub's AcOff and AcOn settings. Leaving and reopening the screen from
 * the system settings must then show the same two states.
 */
package com.tellaza.aiot.ui.alarm.set.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.set.AlarmSystemSettingsActivity;
import com.tellaza.aiot.ui.alarm.set.HubSettings;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's mains power alerts, opened from its system settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBatterySettingActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void thePowerAlertsAreSavedAndShownAgain() {
        AlarmHub hub = new AlarmHub("HUB-BATTERY");
        // AcOn starts at 0 while the off box starts checked. So the two taps move the settings in
        // opposite directions: AcOff to 0 and AcOn to 1.
        hub.settings.put("AcOn", 0);
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-battery", hub);
        AlarmBatterySettingActivity battery = HubSettings.open(system, R.id.battery_btn, AlarmBatterySettingActivity.class);
        CheckBox off = battery.findViewById(R.id.power_off_check);
        CheckBox on = battery.findViewById(R.id.power_on_check);
        assertTrue(off.isChecked());

        // Each tap waits on its box before the next tap, so the asserts on hub.settings run after
        // both changes are seen.
        AppDriver.click(battery, R.id.power_off_layout);
        AppDriver.waitUntil(() -> !off.isChecked());
        AppDriver.click(battery, R.id.power_on_layout);
        AppDriver.waitUntil(on::isChecked);
        assertEquals(0, (int) hub.settings.get("AcOff"));
        assertEquals(1, (int) hub.settings.get("AcOn"));

        HubSettings.back(battery, system);
        // A new battery screen, opened from the same system settings screen, must show the saved
        // states rather than the starting ones.
        AlarmBatterySettingActivity again = HubSettings.open(system, R.id.battery_btn, AlarmBatterySettingActivity.class);
        assertFalse(((CheckBox) again.findViewById(R.id.power_off_check)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.power_on_check)).isChecked());
    }
}
