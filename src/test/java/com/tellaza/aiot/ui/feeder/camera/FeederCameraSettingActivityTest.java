/*
 * Robolectric tests of a camera feeder's settings screen, reached from its live view. The setup
 * signs in, waits for the MQTT connection and binds the feeder as type 5. It registers the same
 * password on the REST and camera hosts, brings the feeder online and opens it from the home
 * screen. One test reads the version and card space, then changes resolution and record mode and
 * formats the card, checking each value in the feeder's settings JSON while a side MQTT client
 * watches the commands. The other test sets the JVM's default zone to UTC+5:30 and checks the zone
 * sent in minutes.
 */
package com.tellaza.aiot.ui.feeder.camera;

import static org.junit.Assert.assertEquals;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.feeder.FeederDriver;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.monitor.MonitorDriver;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.Feeder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/** The settings of a feeder with a camera (DevType 5), opened from its live view. */
@RunWith(RobolectricTestRunner.class)
public class FeederCameraSettingActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Its settings are read; the resolution, the record mode and a format of its SD card go to it. */
    @Test
    public void resolutionRecordModeAndSdCard() throws MqttException {
        Feeder feeder = new Feeder("FEED-CAM");
        // With DiskTotal 32 and DiskFree 4, the free row reads "4 MB" before the format and "32
        // MB" after it, which shows that the format set free space to the total.
        feeder.settings.addProperty("DiskTotal", 32);
        feeder.settings.addProperty("DiskFree", 4);
        JJHomeMonitorActivity monitor = liveView("feeder-cam", feeder);
        AppDriver.click(monitor, R.id.monitor_setting_btn);
        FeederCameraSettingActivity set = AppDriver.waitForScreen(monitor, FeederCameraSettingActivity.class);
        AppDriver.waitUntil(() -> right(set, R.id.set_device_version_btn).equals("1.2.0"));
        assertEquals("4 MB", right(set, R.id.set_sd_card_free_btn));

        List<String> sent = new CopyOnWriteArrayList<>();
        // Commands addressed to the feeder are gathered into a thread-safe list while the app runs
        // on other threads. The watcher is disconnected once the resolution command has been seen.
        MqttClient watcher = AppDriver.commandsTo("FEED-CAM", sent);
        AppDriver.click(set, R.id.set_resolution_btn);
        FeederDriver.choose("HD");
        // The feeder's own settings change only after it has received and applied the command.
        AppDriver.waitUntil(() -> feeder.settings.get("Resolution").getAsInt() == 2);
        // its reply topic goes under the key of the app's other commands
        AppDriver.waitUntil(() -> sent.stream().anyMatch(json -> json.contains("\"Cmd\":95") && json.contains("\"Topic\":\"app/FEED-CAM\"")));
        watcher.disconnect();
        AppDriver.click(set, R.id.set_record_mode_btn);
        FeederDriver.choose("All-day recording");
        AppDriver.waitUntil(() -> feeder.settings.get("RecordMode").getAsInt() == 2
                && right(set, R.id.set_record_mode_btn).equals("All-day recording"));
        AppDriver.click(set, R.id.set_sd_format_btn);
        AppDriver.dialog().findViewById(R.id.custom_dialog_confirm).performClick();
        AppDriver.waitUntil(() -> right(set, R.id.set_sd_card_free_btn).equals("32 MB"));
    }

    /** On a phone in a half-hour zone (UTC+5:30) the feeder's clock is set to that zone, to the minute. */
    @Test
    public void theTimeZoneIsSentToTheMinute() {
        Feeder feeder = new Feeder("FEED-CAM-TZ");
        // Starting from 0 lets the wait below tell when the feeder has taken a new zone.
        feeder.settings.addProperty("TimeZone", 0);
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is restored in finally to keep other tests on their
        // own zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            JJHomeMonitorActivity monitor = liveView("feeder-cam-tz", feeder);
            AppDriver.click(monitor, R.id.monitor_setting_btn);
            FeederCameraSettingActivity set = AppDriver.waitForScreen(monitor, FeederCameraSettingActivity.class);
            AppDriver.click(set, R.id.set_time_zone_btn);
            AppDriver.dialog().findViewById(R.id.confirm_text).performClick();
            AppDriver.waitUntil(() -> feeder.settings.get("TimeZone").getAsInt() != 0);
            // 330 is 5 hours times 60 plus 30 minutes: the UTC+5:30 offset in minutes.
            assertEquals(330, feeder.settings.get("TimeZone").getAsInt());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Signs in with the feeder bound as a camera feeder and opens it from the home screen: its live view. */
    private static JJHomeMonitorActivity liveView(String userName, Feeder feeder) {
        AppDriver.signIn(userName);
        AppDriver.waitUntil(() -> MqttManager.getInstance().getMqttAndroidClient().isConnected());
        // The bound record gets the same password that the camera host receives on the next line,
        // so the app and the camera host agree on it.
        Hosts.rest.devices.add(Hosts.rest.users.account(userName), feeder.uid, 5, "Feeder " + feeder.uid, 1).DevPassword = MonitorDriver.PASSWORD;
        Hosts.camera.add(feeder.uid, MonitorDriver.PASSWORD);
        feeder.online();
        MainActivity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        MonitorDriver.phone(main);
        // Bound as type 5, the device's card opens the live view, so the generic open is given
        // JJHomeMonitorActivity.
        return MonitorDriver.loaded(FeederDriver.open(main, feeder, JJHomeMonitorActivity.class));
    }

    private static String right(FeederCameraSettingActivity screen, int id) {
        return ((CombinationButton) screen.findViewById(id)).getRightText();
    }
}
