/*
 * Drives the sensor settings screen end to end under Robolectric. It signs in with a hub and a
 * door sensor, then opens the sensor from the main screen. It then checks that renaming, turning
 * the siren on, picking a mode and deleting each reach the device record that Hosts.rest keeps.
 * After each action the record is polled with waitUntil rather than read once, because the change
 * lands some time after the click.
 */
package com.tellaza.aiot.ui.sensor;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SensorSettingsActivityTest {

    /**
     * JUnit runs this once, before any test of the class, so Hosts.start() is called a single time
     * for all of them.
     */
    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void aSensorsSettingsAreSavedAndTheSensorDeleted() {
        MainActivity main = Screens.signInWith("sensor-set1@example.com", "HUB-SS-1", 1, "Hall hub", "DOOR-SS-1", 50, "Front door");
        Screens.tap(main, "Front door");
        SensorSettingsActivity settings = AppDriver.waitForScreen(main, SensorSettingsActivity.class);
        // Waits for the hub's name to show, so the screen has loaded before any control is used.
        AppDriver.waitUntil(() -> AppDriver.describe(settings).contains("Hall hub"));
        // The lambdas below reread fields of this same object, so the record must be updated in
        // place for them to pass.
        DeviceApi.Device door = Hosts.rest.devices.device("DOOR-SS-1");

        AppDriver.click(settings, R.id.sensor_settings_device_name);
        ((TextView) AppDriver.dialog().findViewById(R.id.modify_name_edit)).setText("Back door");
        AppDriver.dialog().findViewById(R.id.confirm_text).performClick();
        AppDriver.waitUntil(() -> "Back door".equals(door.DevName));
        AppDriver.click(settings, R.id.sensor_settings_device_siren_btn);
        AppDriver.waitUntil(() -> door.Siren == 1);
        AppDriver.click(settings, R.id.sensor_settings_sensor_mode);
        // Item index 2 of the mode list is expected to set Mode to 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.waitUntil(() -> door.Mode == 2);

        AppDriver.click(settings, R.id.sensor_settings_delete_device_btn);
        // Confirms the deletion by tapping the view that shows the delete_text string; the screen
        // then returns to MainActivity and the record lookup gives null.
        Screens.tap(settings, settings.getString(R.string.delete_text));
        AppDriver.waitForScreen(settings, MainActivity.class);
        assertNull(Hosts.rest.devices.device("DOOR-SS-1"));
    }
}
