/*
 * Exercises the camera settings screen opened from the live view. It covers values read from the
 * camera, commands sent to it, changes stored on the account server, and the rows that start other
 * screens. MonitorDriver opens the live view for a new camera and keeps it in
 * MonitorDriver.devices, where the tests change its values or read what it received. The open,
 * right and confirm helpers are also used by the system settings test. ShadowStartIfNeeded turns
 * startActivityIfNeeded into startActivityForResult, so screens started that way are recorded and
 * can be checked.
 */
package com.tellaza.aiot.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.set.AlarmSystemSettingsActivity;
import com.tellaza.aiot.ui.alarm.set.ShadowStartIfNeeded;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.monitor.MonitorDriver;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The camera's settings, opened from its live view, with the broker, the camera and the account server running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class CameraSettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theSettingsAreReadFromTheCameraAndKept() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camset-read", "CAMS-READ", 2, "Porch", false);
        Camera camera = MonitorDriver.devices.get("CAMS-READ");
        camera.values.put("Ver", "2.4.1");
        // Ver and TimeZone are set before the settings screen opens. TimeZone 60 is in minutes and
        // shows as GMT+01:00.
        camera.values.put("TimeZone", 60);
        CameraSettingsActivity settings = open(monitor);
        // settings read before may show first
        AppDriver.waitUntil(() -> "2.4.1".equals(right(settings, R.id.cbtn_device_version)));
        assertEquals("Home", right(settings, R.id.cbtn_device_wifi));
        assertEquals("GMT+01:00", right(settings, R.id.cbtn_time_zone));
        assertTrue(((CombinationButton) settings.findViewById(R.id.cbtn_indicator_light)).isChecked());

        // the camera away, the settings opened again show what was read last
        camera.offline();
        settings.finish();
        CameraSettingsActivity again = open(monitor);
        // There is no wait here: the version must already be on the screen even though the camera
        // is offline.
        assertEquals("2.4.1", right(again, R.id.cbtn_device_version));
    }

    @Test
    public void lightTimeRebootAndResetReachTheCamera() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camset-cmds", "CAMS-CMDS", 2, "Hall", false);
        Camera camera = MonitorDriver.devices.get("CAMS-CMDS");
        // 999 differs from the device's offset in minutes, so the wait below passes only once the
        // new time zone has arrived.
        camera.values.put("TimeZone", 999);
        CameraSettingsActivity settings = open(monitor);

        AppDriver.click(settings, R.id.cbtn_indicator_light);
        AppDriver.waitUntil(() -> !((CombinationButton) settings.findViewById(R.id.cbtn_indicator_light)).isChecked());
        assertEquals(0, camera.values.get("Led"));

        AppDriver.click(settings, R.id.cbtn_time_zone);
        confirm(R.id.confirm_text);
        // The offset is in minutes. For example, a UTC+02:00 default gives 7200000 / 60000 = 120,
        // and the camera must receive that value.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        AppDriver.waitUntil(() -> camera.values.get("TimeZone").equals(offset));
        // timeStamp is in seconds, so it is compared with the current milliseconds divided by
        // 1000, allowing up to 120 s of difference.
        assertTrue(Math.abs(camera.timeStamp - System.currentTimeMillis() / 1000) < 120);

        AppDriver.click(settings, R.id.cbtn_reboot_device);
        confirm(R.id.confirm_text);
        // One confirmed reboot must count exactly one boot on the camera.
        AppDriver.waitUntil(() -> camera.boots.get() == 1);

        AppDriver.click(settings, R.id.cbtn_device_reset);
        confirm(R.id.confirm_text);
        // Reset puts the camera back to its defaults: the light on again, and time zone 0, shown
        // as GMT+00:00.
        AppDriver.waitUntil(() -> ((CombinationButton) settings.findViewById(R.id.cbtn_indicator_light)).isChecked());
        assertEquals("GMT+00:00", right(settings, R.id.cbtn_time_zone));
    }

    @Test
    public void nameRoomStandbyWifiAndDeleteGoToTheAccountServer() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camset-rest", "CAMS-REST", 2, "Garden", false);
        CameraSettingsActivity settings = open(monitor);

        // a name of more than 30 characters is refused and the dialog stays
        AppDriver.click(settings, R.id.cbtn_device_name);
        EditText name = AppDriver.dialog().findViewById(R.id.modify_name_edit);
        // This text is 32 characters, two over the 30-character limit.
        name.setText("A name of more than thirty chars");
        confirm(R.id.confirm_text);
        assertEquals(settings.getString(R.string.text_device_name_error), MonitorDriver.toast());
        name.setText("Front door");
        confirm(R.id.confirm_text);
        AppDriver.waitUntil(() -> "Front door".equals(right(settings, R.id.cbtn_device_name)));
        assertEquals("Front door", Hosts.rest.devices.device("CAMS-REST").DevName);

        AppDriver.click(settings, R.id.cbtn_device_room);
        RoomListActivity rooms = AppDriver.waitForScreen(settings, RoomListActivity.class);
        Screens.tap(rooms, "Kitchen");
        AppDriver.click(rooms, R.id.button_select);
        Screens.result(rooms, settings);
        AppDriver.waitUntil(() -> "Kitchen".equals(right(settings, R.id.cbtn_device_room)));
        // Kitchen is room serial 3 on the account server.
        assertEquals(3, Hosts.rest.devices.device("CAMS-REST").RoomSn);

        AppDriver.click(settings, R.id.cbtn_standby_wifi);
        NetConfigActivity wifi = AppDriver.waitForScreen(settings, NetConfigActivity.class);
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, "Backup 5G");
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, "secret99");
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        Screens.result(wifi, settings);
        AppDriver.waitUntil(() -> "Backup 5G".equals(right(settings, R.id.cbtn_standby_wifi)));
        // The password is checked on the server, because the row shows only the network name.
        assertEquals("secret99", Hosts.rest.devices.device("CAMS-REST").WifiPassword);

        AppDriver.click(settings, R.id.cbtn_delete_device);
        confirm(R.id.confirm_text);
        AppDriver.waitForScreen(settings, MainActivity.class);
        // Deleting returns to the main screen and removes the device from the server.
        assertNull(Hosts.rest.devices.device("CAMS-REST"));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camset-rows", "CAMS-ROWS", 2, "Shed", true);
        CameraSettingsActivity settings = open(monitor);
        // Each pair is a row and the screen class it must start.
        Object[][] rows = {
                {R.id.cbtn_system_settings, CameraSystemSettingsActivity.class},
                {R.id.cbtn_alarm_set, AlarmSystemSettingsActivity.class},
                {R.id.cbtn_device_member, DeviceMemberManagerActivity.class},
                {R.id.btn_shared, DeviceShareActivity.class},
                {R.id.cbtn_device_help, WebActivity.class}};
        for (Object[] row : rows) {
            AppDriver.click(settings, (Integer) row[0]);
            // Takes the next recorded start, so each click must start its screen before the next
            // row is tried.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
        // Opening the rows must leave the settings screen open.
        assertFalse(settings.isFinishing());
    }

    /** Opens the settings from the live view's settings button, read from the camera. */
    static CameraSettingsActivity open(JJHomeMonitorActivity monitor) {
        AppDriver.click(monitor, R.id.monitor_setting_btn);
        CameraSettingsActivity settings = AppDriver.waitForScreen(monitor, CameraSettingsActivity.class);
        // The wifi row fills from the camera's reply, so a non-empty right text marks the read as
        // done.
        AppDriver.waitUntil(() -> !right(settings, R.id.cbtn_device_wifi).isEmpty());
        return settings;
    }

    /** The text on the right of a row. */
    static String right(Activity screen, int row) {
        // The row must be a CombinationButton, or the cast throws.
        return ((CombinationButton) screen.findViewById(row)).getRightText();
    }

    /** Taps a button of the dialog showing. */
    static void confirm(int button) {
        AppDriver.dialog().findViewById(button).performClick();
        // Idling the main looper runs what the click posted, so the caller sees the dialog's
        // effect when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
