/*
 * Opens the feeder's settings screen against the simulated feeder and the account host and reads
 * the values the feeder reports. It then changes each setting and waits until the feeder's
 * settings object, or the host's device record, holds the new value. A watcher on the feeder's
 * command topic checks the JSON the app sends for one of these changes. The helpers open the
 * screen, read a row's right-hand text, turn a picker dialog's wheel, and load the plans the app
 * caches in its database.
 */
package com.tellaza.aiot.ui.feeder.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.dbhelper.AppDatabaseHelper;
import com.tellaza.aiot.data.dbhelper.DatabaseHelper;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.FeederDriver;
import com.tellaza.aiot.ui.feeder.plan.list.FeederPlanListActivity;
import com.tellaza.aiot.ui.feeder.plan.FeederPlanActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.Feeder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The feeder's settings, opened from its home screen. */
@RunWith(RobolectricTestRunner.class)
public class FeederSettingActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Read from the feeder, then each setting changed on it: light, key lock, ring and volumes, calibration, desiccant, clock. */
    @Test
    public void settingsAreReadAndChanged() throws MqttException {
        Feeder feeder = new Feeder("FEED-SET");
        // The desiccant is set 30 days ago, in seconds. The screen's "60 days left" is a 90-day
        // span minus these 30 days, and the confirmed reset below brings it back to 90.
        feeder.settings.addProperty("DesTime", System.currentTimeMillis() / 1000 - 30 * 86400);
        feeder.settings.addProperty("TimeZone", -600);
        FeederSettingActivity set = open("feeder-set", feeder);
        // Waits for the reported values to reach the screen; the Wi-Fi and desiccant rows are then
        // checked without waiting.
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_version_btn).equals("1.2.0"));
        assertEquals("Home", right(set, R.id.setting_feeder_device_wifi_btn));
        assertEquals("60 days left", right(set, R.id.setting_feeder_device_desiccant_btn));

        // A concurrent list, because the watcher can add messages from the MQTT client's thread
        // while the wait below streams over the list.
        List<String> sent = new CopyOnWriteArrayList<>();
        MqttClient watcher = AppDriver.commandsTo("FEED-SET", sent);
        AppDriver.click(set, R.id.setting_feeder_device_indicator_light_btn);
        AppDriver.waitUntil(() -> setting(feeder, "Led") == 0);
        // its reply topic goes under the key of the app's other commands
        AppDriver.waitUntil(() -> sent.stream().anyMatch(json -> json.contains("\"Led\":0") && json.contains("\"Topic\":\"app/FEED-SET\"")));
        // Disconnected once the one command has been seen, so later changes are not collected.
        watcher.disconnect();
        pick(set, R.id.setting_feeder_device_manual_feeding_btn, 3);
        // For the key lock, the number picked is the value stored: 3 gives 3.
        AppDriver.waitUntil(() -> setting(feeder, "KeyLock") == 3 && right(set, R.id.setting_feeder_device_manual_feeding_btn).equals("3 portions"));
        AppDriver.click(set, R.id.setting_feeder_device_ring_btn);
        FeederDriver.choose("Ring 2");
        AppDriver.waitUntil(() -> setting(feeder, "Ring") == 2);
        pick(set, R.id.setting_feeder_device_ring_volume_btn, 19);
        // Picker value 19 stores 20. This row, like speak volume (9 gives 10) and calibration (4
        // gives 5), stores one more than the number passed to setValue.
        AppDriver.waitUntil(() -> setting(feeder, "RingVolume") == 20);
        pick(set, R.id.setting_feeder_device_speak_volume_btn, 9);
        AppDriver.waitUntil(() -> setting(feeder, "SpkVolume") == 10);
        pick(set, R.id.setting_feeder_device_calibration_btn, 4);
        AppDriver.waitUntil(() -> setting(feeder, "Adjust") == 5 && right(set, R.id.setting_feeder_device_calibration_btn).equals("5"));
        // The light is still off after the later writes, so those changes left it alone.
        assertEquals(0, setting(feeder, "Led"));

        AppDriver.click(set, R.id.setting_feeder_device_desiccant_btn);
        Screens.tap(set, "Confirm");
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_desiccant_btn).equals("90 days left"));
        AppDriver.click(set, R.id.setting_feeder_device_time_zone_btn);
        Screens.tap(set, "Confirm");
        // getOffset returns milliseconds, so dividing by 60000 gives minutes, the unit of the
        // TimeZone value set to -600 above. For example, a UTC+8 zone gives 480.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        AppDriver.waitUntil(() -> setting(feeder, "TimeZone") == offset);
    }

    /** A factory reset empties the feeder and the app's copy of its plans. */
    @Test
    public void aFactoryResetClearsThePlans() {
        Feeder feeder = new Feeder("FEED-RESET");
        feeder.plans.add(FeederDriver.plan(8, 30, 2, 127));
        feeder.settings.addProperty("Adjust", 7);
        FeederActivity home = FeederDriver.openFeeder("feeder-reset", feeder, 4);
        AppDriver.click(home, R.id.feeder_button);
        FeederPlanActivity plan = AppDriver.waitForScreen(home, FeederPlanActivity.class);
        AppDriver.click(plan, R.id.btn_list);
        FeederPlanListActivity list = AppDriver.waitForScreen(plan, FeederPlanListActivity.class);
        // The plan must be both on screen and in the app's database before the reset, so the null
        // checked afterwards shows that the reset cleared it.
        AppDriver.waitUntil(() -> Screens.find(list, "08:30") != null && cachedPlans("FEED-RESET") != null);

        // The settings are opened from the plan screen, the parent of the list, rather than from
        // the feeder's home.
        AppDriver.click(plan, R.id.iv_settings);
        FeederSettingActivity set = AppDriver.waitForScreen(plan, FeederSettingActivity.class);
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_calibration_btn).equals("7"));
        AppDriver.click(set, R.id.setting_feeder_device_reset_btn);
        Screens.tap(set, "Confirm");
        // Calibration falling from 7 back to 1 marks the end of the reset, so the plan checks
        // after it need no wait.
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_calibration_btn).equals("1"));
        assertEquals(0, feeder.plans.size());
        assertNull(cachedPlans("FEED-RESET"));
    }

    /** Renamed, given a standby Wi-Fi, then deleted, on the account server. */
    @Test
    public void aFeederIsRenamedAndDeleted() {
        Feeder feeder = new Feeder("FEED-NAME");
        FeederSettingActivity set = open("feeder-name", feeder);
        AppDriver.click(set, R.id.setting_feeder_device_name_btn);
        ((EditText) AppDriver.dialog().findViewById(R.id.modify_name_edit)).setText("Kitchen feeder");
        AppDriver.dialog().findViewById(R.id.confirm_text).performClick();
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_name_btn).equals("Kitchen feeder"));
        // The new name is checked on the host's device record, not only on the row.
        assertEquals("Kitchen feeder", Hosts.rest.devices.device("FEED-NAME").DevName);

        AppDriver.click(set, R.id.setting_feeder_device_standby_wifi_btn);
        NetConfigActivity wifi = AppDriver.waitForScreen(set, NetConfigActivity.class);
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, "Backup 5G");
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, "secret99");
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        Screens.result(wifi, set);
        AppDriver.waitUntil(() -> right(set, R.id.setting_feeder_device_standby_wifi_btn).equals("Backup 5G"));
        // The password is checked on the host, since the row shows only the network's name.
        assertEquals("secret99", Hosts.rest.devices.device("FEED-NAME").WifiPassword);

        AppDriver.click(set, R.id.setting_device_delete_btn);
        Screens.tap(set, "Delete");
        // Deleting the feeder returns the app to its main screen and removes the feeder from the
        // host.
        AppDriver.waitForScreen(set, MainActivity.class);
        assertNull(Hosts.rest.devices.device("FEED-NAME"));
    }

    /**
     * Signs in as the given user with the feeder, then opens its settings from the home screen's
     * settings button.
     */
    static FeederSettingActivity open(String userName, Feeder feeder) {
        FeederActivity home = FeederDriver.openFeeder(userName, feeder, 4);
        AppDriver.click(home, R.id.settings_button);
        return AppDriver.waitForScreen(home, FeederSettingActivity.class);
    }

    /**
     * The id must name a CombinationButton, or the cast throws.
     */
    static String right(Activity screen, int id) {
        return ((CombinationButton) screen.findViewById(id)).getRightText();
    }

    /**
     * Gson's get returns null for a name the feeder does not hold, so an unknown name throws a
     * NullPointerException here.
     */
    static int setting(Feeder feeder, String name) {
        return feeder.settings.get(name).getAsInt();
    }

    /** Taps a row that opens a picker, turns its wheel to the index and submits it. */
    static void pick(Activity screen, int row, int index) {
        AppDriver.click(screen, row);
        List<NumberPicker> wheels = new ArrayList<>();
        // Searches the whole dialog window depth first. Only the first picker found is turned, so
        // in a dialog with several wheels only the first one is set.
        wheels(AppDriver.dialog().getWindow().getDecorView(), wheels);
        // setValue takes the picker's value, and each row maps that value to its setting in its
        // own way, as the waits in the test show.
        wheels.get(0).setValue(index);
        Screens.tap(screen, "Confirm");
    }

    /**
     * Collects every NumberPicker under the view, depth first in child order. A picker's own
     * children are not searched, because the NumberPicker test comes before the ViewGroup one.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The plans the app keeps for the feeder, or null. */
    static Object cachedPlans(String uid) {
        // Creates a new helper for each call and closes it in finally, even when the load throws.
        DatabaseHelper helper = new AppDatabaseHelper();
        try {
            // greenDAO's load by key returns null when no row has that uid, which is the state the
            // reset test asserts.
            return helper.getDaoSession().getFeederPlanBeanDao().load(uid);
        } finally {
            helper.close();
        }
    }
}
