/*
 * Robolectric tests of what happens once an account's session is expired on the host. At the next
 * start the app opens the phone-number login with a toast and the name filled in. During use, the
 * notification settings screen shows an alert whose positive button leads back to the login. Hosts
 * start once per class, and each test signs in its own account, so no test depends on another's
 * session.
 */
package com.tellaza.aiot.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.settings.NotificationSettingsActivity;
import com.tellaza.aiot.ui.settings.SettingsActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedSessionTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theSavedTokenLogsInAtTheNextStartAndAnExpiredOneBringsTheLoginBack() {
        AppDriver.signIn("session@example.com");

        // The session is expired after sign-in and before the restart, so start() begins with a
        // saved token the host no longer accepts.
        Hosts.rest.users.expire("session@example.com");
        Activity entry = AppDriver.start();
        assertEquals(LoginInputPhoneNoActivity.class, entry.getClass());
        AppDriver.waitUntil(() -> "Your login has expired, please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // A null from next() means the expired start opened no further screen after the login.
        assertEquals(null, AppDriver.next());
        // The login keeps the expired account's name in the phone field, so the user only has to
        // re-enter the rest.
        assertEquals("session@example.com", ((TextView) entry.findViewById(R.id.et_phone)).getText().toString());
    }

    @Test
    public void aSessionThatExpiresInUseShowsTheWarningThenTheLogin() {
        Activity main = AppDriver.signIn("expired@example.com");
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.settings_layout);
        Activity settings = AppDriver.waitForScreen(main, SettingsActivity.class);
        // The session is expired only once settings is open, so the first request to meet it is
        // made on the way into the notification screen.
        Hosts.rest.users.expire("expired@example.com");
        AppDriver.click(settings, R.id.btn_message_remind);
        Activity notifications = AppDriver.waitForScreen(settings, NotificationSettingsActivity.class);
        AppDriver.waitUntil(() -> AppDriver.dialog() instanceof AlertDialog);
        ((AlertDialog) AppDriver.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitForScreen(notifications, LoginInputPhoneNoActivity.class);
    }
}
