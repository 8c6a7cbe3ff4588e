/*
 * Hands the notification-click screen a JSON "body" extra, as a tapped push notification would,
 * and checks where it routes. A custom payload with opentype 3 and a UID opens that feeder's
 * settings with food calibration on. A body without custom data opens the main screen and finishes
 * the click screen.
 */
package com.tellaza.aiot.ui.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.feeder.set.FeederSettingActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiPushNotifyClickActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void tappedVendorNotificationOpensTheDeviceSettings() throws Exception {
        AppDriver.signIn("push-mi");
        // The feeder is added on the server after sign-in, so the app is started again to load it.
        Hosts.rest.devices.add(Hosts.rest.users.account("push-mi"), "MIFEED001", 4, "Cat feeder", 1);
        // The app is opened again: it loads the feeder into its device list.
        Activity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        // The click is sent only after the device list holds exactly this one feeder, whose bean
        // later shows up in the settings intent.
        AppDriver.waitUntil(() -> DeviceInfoListTool.getDeviceList().size() == 1);

        // The custom payload is a JSON string nested as a string value inside body, not as an
        // object, so it needs a second parse.
        String custom = "{\"title\":\"Feeder\",\"msg\":\"Calibrate the feeder\",\"opentype\":3,\"parameter\":{\"UID\":\"MIFEED001\"}}";
        String body = new JSONObject().put("body", new JSONObject().put("title", "Feeder").put("custom", custom)).toString();
        // The click screen is built straight from its intent, so the settings screen is awaited
        // from the main screen.
        Robolectric.buildActivity(MiPushNotifyClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiPushNotifyClickActivity.class).putExtra("body", body)).setup();

        FeederSettingActivity settings = AppDriver.waitForScreen(main, FeederSettingActivity.class);
        assertEquals("MIFEED001", ((DeviceInfoBean) settings.getIntent().getSerializableExtra("DEVICE_DATA")).getUid());
        assertTrue(settings.getIntent().getBooleanExtra("food_calibration", false));
    }

    @Test
    public void aNotificationWithoutRoutingDataOpensTheMainScreen() throws Exception {
        AppDriver.signIn("push-mi-plain");
        // This body has only a title and text, with no custom field to route by.
        String body = new JSONObject().put("body", new JSONObject().put("title", "News").put("text", "Hello")).toString();
        MiPushNotifyClickActivity click = Robolectric.buildActivity(MiPushNotifyClickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MiPushNotifyClickActivity.class).putExtra("body", body)).setup().get();

        AppDriver.waitForScreen(click, MainActivity.class);
        // The click screen finishes itself once it has handed over to the main screen.
        assertTrue(click.isFinishing());
    }
}
