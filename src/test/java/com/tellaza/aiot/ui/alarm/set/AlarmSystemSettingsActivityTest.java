package com.tellaza.aiot.ui.alarm.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbentity.DeviceSettings;
import com.tellaza.aiot.ui.alarm.set.battery.AlarmBatterySettingActivity;
import com.tellaza.aiot.ui.alarm.set.delay.AlarmSettingsDelayActivity;
import com.tellaza.aiot.ui.alarm.set.password.AlarmPasswordActivity;
import com.tellaza.aiot.ui.alarm.set.siren.ArmSirenSingSettingActivity;
import com.tellaza.aiot.ui.alarm.set.volume.AlarmVolumeSettingActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

/** The alarm hub's system settings, opened from its settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSystemSettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        // Starts the shared hosts once for the class.
        Hosts.start();
    }

    @Test
    public void theScreensaverPickedIsSetOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-SYS-SAVER");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-sys-saver", hub);
        AppDriver.click(system, R.id.screensaver_btn);
        // Picks the third screensaver; the row must show the third name from the same string
        // array, and the hub stores index 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String[] names = system.getResources().getStringArray(R.array.system_screensaver);
        AppDriver.waitUntil(() -> names[2].equals(HubSettings.right(system, R.id.screensaver_btn)));
        assertEquals(2, (int) hub.settings.get("Screensaver"));
    }

    @Test
    public void theKeyLockTurnsOnAndOff() {
        AlarmHub hub = new AlarmHub("HUB-SYS-LOCK");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-sys-lock", hub);
        CombinationButton lock = system.findViewById(R.id.key_lock_btn);
        // The switch starts off on this hub; each tap flips it, and the hub must then hold 1 or 0.
        assertFalse(lock.isChecked());
        AppDriver.click(system, R.id.key_lock_btn);
        AppDriver.waitUntil(lock::isChecked);
        assertEquals(1, (int) hub.settings.get("KeyLock"));
        AppDriver.click(system, R.id.key_lock_btn);
        AppDriver.waitUntil(() -> !lock.isChecked());
        assertEquals(0, (int) hub.settings.get("KeyLock"));
    }

    @Test
    public void theTimeZoneIsSyncedToThePhones() {
        AlarmHub hub = new AlarmHub("HUB-SYS-TIME");
        // A value no phone's offset equals, so the wait passes only after the confirmed sync
        // writes the phone's offset in minutes.
        hub.settings.put("TimeZone", 999);
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-sys-time", hub);
        AppDriver.click(system, R.id.time_zone_btn);
        HubSettings.confirm(R.id.confirm_text);
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        AppDriver.waitUntil(() -> hub.settings.get("TimeZone") == offset);
    }

    /** The rows open their screens with the hub's settings; contacts, auto-arm and sensors are a camera's (DevType 2). */
    @Test
    public void theRowsOpenTheirScreensWithTheHubsSettings() {
        AlarmHub hub = new AlarmHub("HUB-SYS-ROWS");
        // 42 is looked for in the settings passed to each row's screen, showing they were read
        // from the hub.
        hub.settings.put("EnterDelay", 42);
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-sys-rows", hub);
        Object[][] rows = {
                {R.id.delay_btn, AlarmSettingsDelayActivity.class},
                {R.id.siren_btn, ArmSirenSingSettingActivity.class},
                {R.id.volume_btn, AlarmVolumeSettingActivity.class},
                {R.id.battery_btn, AlarmBatterySettingActivity.class},
                {R.id.password_btn, AlarmPasswordActivity.class}};
        for (Object[] row : rows) {
            AppDriver.click(system, (Integer) row[0]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
            // DEVICE_DATA carries the device, checked by its uid against this hub.
            assertEquals(hub.uid, ((com.tellaza.aiot.data.bean.DeviceInfoBean) started.getSerializableExtra("DEVICE_DATA")).getUid());
            DeviceSettings settings = (DeviceSettings) started.getSerializableExtra("DEVICE_SETTINGS_DATA");
            // The password row is left out of the delay check; every other row must pass the hub's
            // EnterDelay of 42 along.
            assertTrue(row[1] == AlarmPasswordActivity.class || settings.getEnterDelay() == 42);
        }
        // These three rows must stay hidden on this hub's screen, checked after the taps above.
        for (int row : new int[] {R.id.contact_set_btn, R.id.auto_arm_btn, R.id.sensor_btn}) {
            assertEquals(View.GONE, system.findViewById(row).getVisibility());
        }
    }
}
