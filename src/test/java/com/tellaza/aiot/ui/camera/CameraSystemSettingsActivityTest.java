/*
 * Drives the camera's system settings screen, reached through open from the live view and then the
 * camera settings screen. The switches and list choices are checked on the camera's values. For
 * the mirror switch, the sent command is also checked through a separate MQTT client. The SD card
 * rows are checked twice: once with a card present, and once with DiskTotal set to 0.
 */
package com.tellaza.aiot.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;
import com.tellaza.aiot.ui.monitor.MonitorDriver;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.Camera;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The camera's system settings, opened from its settings, with the broker and the camera running. */
@RunWith(RobolectricTestRunner.class)
public class CameraSystemSettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void switchesAndChoicesSetTheCamera() throws MqttException {
        CameraSystemSettingsActivity system = open(MonitorDriver.openCamera("camsys-set", "CAMSYS-SET", 2, "Stairs", false));
        Camera camera = MonitorDriver.devices.get("CAMSYS-SET");
        // A copy-on-write list, because messages may be added while the wait below streams over
        // it.
        List<String> sent = new CopyOnWriteArrayList<>();
        MqttClient watcher = AppDriver.commandsTo("CAMSYS-SET", sent);
        // mirror, capture on alarm, security at home
        Object[][] switches = {{R.id.mirror_flip_btn, "Mirror"}, {R.id.alarm_camera_btn, "Capture"}, {R.id.disarm_close_video_btn, "Security"}};
        for (Object[] row : switches) {
            AppDriver.click(system, (Integer) row[0]);
            // row is a new final variable on each pass, so the lambda can use it. Each switch
            // starts off, and a tap turns its camera value to 1.
            AppDriver.waitUntil(() -> ((CombinationButton) system.findViewById((Integer) row[0])).isChecked());
            assertEquals(1, camera.values.get((String) row[1]));
        }
        // its reply topic goes under the key of the app's other commands
        AppDriver.waitUntil(() -> sent.stream().anyMatch(json -> json.contains("\"Mirror\":1") && json.contains("\"Topic\":\"app/CAMSYS-SET\"")));
        // The watcher client is closed once the command is seen; the list steps below do not use
        // it.
        watcher.disconnect();
        // each list (motion, sound, resolution, record mode): the row, the entry picked, what the row then shows
        Object[][] lists = {{R.id.motion_detection_btn, 2, "Medium"}, {R.id.voice_detection_btn, 3, "High"}, {R.id.resolution_btn, 0, "HD"},
                {R.id.record_mode_btn, 2, "Continuous recording"}};
        for (Object[] row : lists) {
            AppDriver.click(system, (Integer) row[0]);
            // The item is picked by its index in the dialog. Resolution index 0 is stored as 2 on
            // the camera, while the other lists store their index: 2, 3 and 2.
            shadowOf((AlertDialog) AppDriver.dialog()).clickOnItem((Integer) row[1]);
            AppDriver.waitUntil(() -> row[2].equals(CameraSettingsActivityTest.right(system, (Integer) row[0])));
        }
        assertEquals(2, camera.values.get("MD"));
        assertEquals(3, camera.values.get("BV"));
        assertEquals(2, camera.resolution);
        assertEquals(2, camera.values.get("RecordMode"));
    }

    @Test
    public void theSdCardShowsItsSizesAndIsFormattedOnceConfirmed() {
        CameraSystemSettingsActivity system = open(MonitorDriver.openCamera("camsys-sd", "CAMSYS-SD", 2, "Cellar", false));
        // 30436 and 20480 are the total and free sizes that the camera reports for its card.
        assertEquals("30436 MB", CameraSettingsActivityTest.right(system, R.id.sd_card_total_btn));
        assertEquals("20480 MB", CameraSettingsActivityTest.right(system, R.id.sd_card_free_btn));
        AppDriver.click(system, R.id.sd_format_btn);
        assertTrue(AppDriver.dialog().isShowing());
        // Confirming formats the card, after which the free space equals the total, 30436 MB.
        CameraSettingsActivityTest.confirm(R.id.custom_dialog_confirm);
        AppDriver.waitUntil(() -> "30436 MB".equals(CameraSettingsActivityTest.right(system, R.id.sd_card_free_btn)));
    }

    @Test
    public void withoutAnSdCardFormattingIsRefused() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camsys-nosd", "CAMSYS-NOSD", 2, "Loft", false);
        // DiskTotal 0 stands for no card. It is set before open so the screen reads it.
        MonitorDriver.devices.get("CAMSYS-NOSD").values.put("DiskTotal", 0);
        CameraSystemSettingsActivity system = open(monitor);
        assertEquals("No SD card", CameraSettingsActivityTest.right(system, R.id.sd_format_btn));
        AppDriver.click(system, R.id.sd_format_btn);
        assertEquals("No SD card", MonitorDriver.toast());
        // The tap gives only a toast; no confirm dialog is shown.
        assertNull(AppDriver.dialog());
    }

    /** Opens the camera's settings from its live view, then its system settings, read from the camera. */
    static CameraSystemSettingsActivity open(JJHomeMonitorActivity monitor) {
        CameraSettingsActivity settings = CameraSettingsActivityTest.open(monitor);
        AppDriver.click(settings, R.id.cbtn_system_settings);
        CameraSystemSettingsActivity system = AppDriver.waitForScreen(settings, CameraSystemSettingsActivity.class);
        // The SD total row fills from the camera's reply, so waiting on it means the read is done.
        AppDriver.waitUntil(() -> !CameraSettingsActivityTest.right(system, R.id.sd_card_total_btn).isEmpty());
        return system;
    }
}
