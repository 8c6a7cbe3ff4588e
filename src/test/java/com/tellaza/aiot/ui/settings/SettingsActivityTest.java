/*
 * Tests the settings screen for a signed-in account; the settings helper opens it from the Me tab
 * and is reused by the other settings tests. Signing out is checked in four places: on the server,
 * in the stored authBean, in the app's Firebase token and in the MQTT connection. The About row is
 * checked for the version it shows, and the background-run row for its switch.
 */
package com.tellaza.aiot.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tellaza.aiot.App;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Signs a new account in and opens the settings from the Me tab. */
    public static SettingsActivity settings(String userName) {
        // Every caller passes its own address, so the tests here never share an account.
        Activity main = AppDriver.signIn(userName);
        AppDriver.click(main, R.id.navigation_me);
        AppDriver.click(main, R.id.settings_layout);
        return AppDriver.waitForScreen(main, SettingsActivity.class);
    }

    @Test
    public void signingOutEndsTheSessionAndShowsTheLogin() {
        SettingsActivity settings = settings("signout@example.com");
        // Waits for the MQTT client to connect first, so the last check proves that signing out
        // disconnects it, not that it never connected.
        AppDriver.waitUntil(() -> MqttManager.getInstance().getMqttAndroidClient().isConnected());
        AppDriver.click(settings, R.id.btn_sign_up);
        // The confirm dialog's title must be the login_logout string before it is confirmed.
        assertEquals(settings.getString(R.string.login_logout),
                ((TextView) AppDriver.dialog().findViewById(R.id.custom_dialog_title)).getText().toString());
        AppDriver.dialog().findViewById(R.id.custom_dialog_confirm).performClick();
        AppDriver.waitForScreen(settings, LoginInputPhoneNoActivity.class);

        // The server side must drop the account's UserToken; this is polled because it may happen
        // after the login screen shows.
        AppDriver.waitUntil(() -> Hosts.rest.users.authBean(Hosts.rest.users.account("signout@example.com")).get("UserToken") == null);
        // The stored authBean is still there, but its token is null.
        assertNull(MMKV.defaultMMKV().decodeParcelable("authBean", AuthBean.class).getToken());
        // The app's Firebase token is reset to an empty string.
        assertEquals("", App.getInstance().getFireBaseToken());
        // The client must end up disconnected after the sign-out.
        AppDriver.waitUntil(() -> !MqttManager.getInstance().getMqttAndroidClient().isConnected());
    }

    @Test
    public void theAboutScreenShowsTheVersionAndTheBackgroundRunScreenItsSwitch() {
        SettingsActivity settings = settings("about@example.com");
        AppDriver.click(settings, R.id.btn_about);
        Activity about = AppDriver.waitForScreen(settings, AboutUsActivity.class);
        // The version line is the about_version string filled with 1.0.
        assertEquals(settings.getString(R.string.about_version, "1.0"), ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The click goes to the settings activity directly, even though About was opened over it.
        AppDriver.click(settings, R.id.btn_bg_run_permission);
        Activity background = AppDriver.waitForScreen(settings, BackgroundRunPermissionActivity.class);
        // A new account sees the switch off.
        assertFalse(((CompoundButton) background.findViewById(R.id.switch_allow_always_running)).isChecked());
    }
}
