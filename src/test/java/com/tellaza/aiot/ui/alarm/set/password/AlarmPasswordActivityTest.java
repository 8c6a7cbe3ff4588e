package com.tellaza.aiot.ui.alarm.set.password;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.shadows.ShadowToast;

/** The hub's passwords, opened from its system settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPasswordActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The passwords are read from the hub; a short one is refused with its message; both are saved and the screen closes. */
    @Test
    public void thePasswordsAreReadAndSaved() {
        AlarmHub hub = new AlarmHub("HUB-PASSWORD");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-password", hub);
        AlarmPasswordActivity passwords = HubSettings.open(system, R.id.password_btn, AlarmPasswordActivity.class);
        AppDriver.waitUntil(() -> "123456".equals(HubSettings.right(passwords, R.id.admin_password_btn)));
        assertEquals("1234", HubSettings.right(passwords, R.id.user_password_btn));

        AppDriver.type(passwords, R.id.admin_password_et, "6543");
        AppDriver.click(passwords, R.id.save_btn);
        assertEquals(passwords.getString(R.string.alarm_password_limit), ShadowToast.getTextOfLatestToast());
        AppDriver.type(passwords, R.id.admin_password_et, "654321");
        AppDriver.type(passwords, R.id.user_password_et, "4321");
        AppDriver.click(passwords, R.id.save_btn);
        AppDriver.waitUntil(passwords::isFinishing);
        assertEquals("654321", hub.adminPassword);
        assertEquals("4321", hub.userPassword);
    }
}
