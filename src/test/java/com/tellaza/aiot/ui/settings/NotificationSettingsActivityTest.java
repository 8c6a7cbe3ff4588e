/*
 * Checks that the notification screen loads its switches from the server and saves a tap back. For
 * the new account, telephone and SMS both start on. One tap on SMS turns only SMS off, and the
 * stored message config then holds 0 for SMS and 1 for telephone.
 */
package com.tellaza.aiot.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theSettingsAreReadFromTheServerAndATapSavesTheChange() {
        SettingsActivity settings = SettingsActivityTest.settings("notify@example.com");
        AppDriver.click(settings, R.id.btn_message_remind);
        NotificationSettingsActivity screen = AppDriver.waitForScreen(settings, NotificationSettingsActivity.class);
        CombinationButton telephone = screen.findViewById(R.id.btn_telephone);
        CombinationButton sms = screen.findViewById(R.id.btn_sms);
        // Waiting on telephone first means the server's settings have arrived, so sms can be read
        // once.
        AppDriver.waitUntil(telephone::isChecked);
        assertTrue(sms.isChecked());

        AppDriver.click(screen, R.id.btn_sms);
        AppDriver.waitUntil(() -> !sms.isChecked());
        // Telephone is still on, so the tap changed only the SMS switch.
        assertTrue(telephone.isChecked());
        assertEquals(0, Hosts.rest.system.messageConfig("notify@example.com").get("SMS").intValue());
        assertEquals(1, Hosts.rest.system.messageConfig("notify@example.com").get("telephone").intValue());
    }
}
