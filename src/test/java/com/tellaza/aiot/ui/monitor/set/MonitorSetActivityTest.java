package com.tellaza.aiot.ui.monitor.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Switch;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.FeederDriver;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.monitor.MonitorDriver;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.camera.Camera;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * The settings of a feeder's camera (DevType 3), opened from its live view: over MQTT from the
 * feeder, over the P2P link from its camera, with the broker, the account server and both
 * stand-ins running.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorSetActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theFeedersSettingsAreReadAndSetOverMqtt() {
        Feeder feeder = new Feeder("MSET-MQTT");
        MonitorSetActivity set = open("monset-mqtt", feeder);
        assertEquals("16 GB", right(set, R.id.device_total_combination_btn));
        assertEquals("4 GB", right(set, R.id.device_remaining_combination_btn));
        assertEquals("Home", right(set, R.id.device_wifi_combination_btn));

        AppDriver.click(set, R.id.resolution_combination_btn);
        shadowOf((AlertDialog) AppDriver.dialog()).clickOnItem(0);
        AppDriver.waitUntil(() -> "High definition".equals(right(set, R.id.resolution_combination_btn)));
        assertEquals(2, feeder.settings.get("Resolution").getAsInt());

        // a feeder's camera offers off and all-day: the second is mode 2
        AppDriver.click(set, R.id.home_record_mode_combination_btn);
        shadowOf((AlertDialog) AppDriver.dialog()).clickOnItem(1);
        AppDriver.waitUntil(() -> "All-day recording".equals(right(set, R.id.home_record_mode_combination_btn)));
        assertEquals(2, feeder.settings.get("RecordMode").getAsInt());

        AppDriver.click(set, R.id.sdcard_format_combination_btn);
        confirm();
        AppDriver.waitUntil(() -> "16 GB".equals(right(set, R.id.device_remaining_combination_btn)));
    }

    @Test
    public void lightFlipAndTimeZoneAreSetOverP2p() {
        Camera camera = Hosts.camera.add("MSET-P2P", MonitorDriver.PASSWORD);
        camera.light = 0;
        camera.flip = 1;
        MonitorSetActivity set = open("monset-p2p", new Feeder("MSET-P2P"));

        AppDriver.click(set, R.id.setting_indicator_constraint);
        AppDriver.waitUntil(() -> ((Switch) set.findViewById(R.id.setting_indicator_switch)).isChecked());
        assertEquals(1, camera.light);

        AppDriver.click(set, R.id.setting_reverse_constraint);
        AppDriver.waitUntil(() -> ((Switch) set.findViewById(R.id.setting_screen_reverse_switch)).isChecked());
        assertEquals(0, camera.flip);

        AppDriver.click(set, R.id.time_zone_text_constraint);
        confirm();
        AppDriver.waitUntil(() -> TimeZone.getDefault().getID().equals(camera.zone));
        assertEquals(TimeZone.getDefault().getRawOffset() / 60000, camera.zoneMinutes);
    }

    /**
     * Signs a new account in with a feeder with a camera, its camera on the P2P link; opens the
     * feeder from the home screen, its live view until the camera is watched, and its settings,
     * once read from the feeder.
     */
    static MonitorSetActivity open(String user, Feeder feeder) {
        feeder.settings.addProperty("DiskTotal", 16);
        feeder.settings.addProperty("DiskFree", 4);
        if (Hosts.camera.camera(feeder.uid) == null) {
            Hosts.camera.add(feeder.uid, MonitorDriver.PASSWORD);
        }
        AppDriver.signIn(user);
        AppDriver.waitUntil(() -> MqttManager.getInstance().getMqttAndroidClient().isConnected());
        Hosts.rest.devices.add(Hosts.rest.users.account(user), feeder.uid, 3, "Feeder " + feeder.uid, 1).DevPassword = MonitorDriver.PASSWORD;
        feeder.online();
        MainActivity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        MonitorDriver.phone(main);
        FeederActivity home = FeederDriver.open(main, feeder);
        AppDriver.click(home, R.id.video_layout);
        JJHomeMonitorActivity monitor = MonitorDriver.loaded(AppDriver.waitForScreen(home, JJHomeMonitorActivity.class));
        // signed in to the camera (the feeder screen connects first: the live view may miss the watch count)
        AppDriver.waitUntil(() -> Hosts.camera.camera(feeder.uid).viewers() > 0);
        AppDriver.click(monitor, R.id.monitor_setting_btn);
        MonitorSetActivity set = AppDriver.waitForScreen(monitor, MonitorSetActivity.class);
        AppDriver.waitUntil(() -> !right(set, R.id.device_total_combination_btn).isEmpty());
        return set;
    }

    static String right(Activity screen, int row) {
        return ((CombinationButton) screen.findViewById(row)).getRightText();
    }

    /** Confirms the question showing. */
    static void confirm() {
        assertTrue(AppDriver.dialog().isShowing());
        AppDriver.dialog().findViewById(R.id.custom_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
