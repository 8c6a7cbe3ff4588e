/*
 * Tests deleting an account from the settings screen. The logout screen shows the account and
 * sends a code to it. With a correct code it removes the account on the server and returns to the
 * login entry, where the same address now leads to registration. An empty or wrong code only sets
 * the tip text, and the account stays.
 */
package com.tellaza.aiot.ui.user.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tellaza.aiot.ui.register.RegisterTextActivity;
import com.tellaza.aiot.ui.settings.SettingsActivity;
import com.tellaza.aiot.ui.settings.SettingsActivityTest;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theDeletedAccountNoLongerLogsIn() {
        SettingsActivity settings = SettingsActivityTest.settings("delete@example.com");
        AppDriver.click(settings, R.id.btn_logout);
        LogoutActivity screen = AppDriver.waitForScreen(settings, LogoutActivity.class);
        // The account shown is the signed-in address.
        assertEquals("delete@example.com", ((TextView) screen.findViewById(R.id.tv_account)).getText().toString());
        AppDriver.click(screen, R.id.tv_verify_code);
        // The code button is disabled once the code has been asked for; only then can
        // Hosts.rest.users give the code.
        AppDriver.waitUntil(() -> !screen.findViewById(R.id.tv_verify_code).isEnabled());
        AppDriver.type(screen, R.id.et_vcode, Hosts.rest.users.code("delete@example.com"));
        AppDriver.click(screen, R.id.btn_confirm);
        LoginInputPhoneNoActivity entry = AppDriver.waitForScreen(screen, LoginInputPhoneNoActivity.class);
        // The server no longer has the account.
        assertNull(Hosts.rest.users.account("delete@example.com"));

        // the address is new again: the entry screen offers the registration
        AppDriver.type(entry, R.id.et_phone, "delete@example.com");
        AppDriver.click(entry, R.id.bt_next);
        AppDriver.waitForScreen(entry, RegisterTextActivity.class);
    }

    @Test
    public void anEmptyOrWrongCodeShowsItsMessageAndKeepsTheAccount() {
        SettingsActivity settings = SettingsActivityTest.settings("keep@example.com");
        AppDriver.click(settings, R.id.btn_logout);
        LogoutActivity screen = AppDriver.waitForScreen(settings, LogoutActivity.class);
        TextView tip = screen.findViewById(R.id.tv_tip);
        // No code is typed: tip_input_verify_code is set on the screen before any request, so the
        // tip is read at once.
        AppDriver.click(screen, R.id.btn_confirm);
        assertEquals(screen.getString(R.string.tip_input_verify_code), tip.getText().toString());

        // 000000 is not the issued code; the message comes from the server and is awaited.
        AppDriver.type(screen, R.id.et_vcode, "000000");
        AppDriver.click(screen, R.id.btn_confirm);
        AppDriver.waitUntil(() -> "The verification code is wrong".equals(tip.getText().toString()));
        // The account still exists under its name.
        assertEquals("keep@example.com", Hosts.rest.users.account("keep@example.com").userName);
    }
}
