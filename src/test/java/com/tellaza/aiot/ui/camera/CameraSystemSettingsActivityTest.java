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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's system settings, opened from its settings, with the broker and the camera running. */
@RunWith(RobolectricTestRunner.class)
public class CameraSystemSettingsActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void switchesAndChoicesSetTheCamera() {
        CameraSystemSettingsActivity system = open(MonitorDriver.openCamera("camsys-set", "CAMSYS-SET", 2, "Stairs", false));
        Camera camera = MonitorDriver.devices.get("CAMSYS-SET");
        // mirror, capture on alarm, security at home
        Object[][] switches = {{2131296421, "Mirror"}, {2131296374, "Capture"}, {2131296407, "Security"}};
        for (Object[] row : switches) {
            AppDriver.click(system, (Integer) row[0]);
            AppDriver.waitUntil(() -> ((CombinationButton) system.findViewById((Integer) row[0])).isChecked());
            assertEquals(1, camera.values.get((String) row[1]));
        }
        // each list (motion, sound, resolution, record mode): the row, the entry picked, what the row then shows
        Object[][] lists = {{2131296424, 2, "Medium"}, {2131296471, 3, "High"}, {2131296439, 0, "HD"},
                {2131296434, 2, "Continuous recording"}};
        for (Object[] row : lists) {
            AppDriver.click(system, (Integer) row[0]);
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
        assertEquals("30436 MB", CameraSettingsActivityTest.right(system, 2131296465));
        assertEquals("20480 MB", CameraSettingsActivityTest.right(system, 2131296437));
        AppDriver.click(system, 2131296447);
        assertTrue(AppDriver.dialog().isShowing());
        CameraSettingsActivityTest.confirm(2131296525);
        AppDriver.waitUntil(() -> "30436 MB".equals(CameraSettingsActivityTest.right(system, 2131296437)));
    }

    @Test
    public void withoutAnSdCardFormattingIsRefused() {
        JJHomeMonitorActivity monitor = MonitorDriver.openCamera("camsys-nosd", "CAMSYS-NOSD", 2, "Loft", false);
        MonitorDriver.devices.get("CAMSYS-NOSD").values.put("DiskTotal", 0);
        CameraSystemSettingsActivity system = open(monitor);
        assertEquals("No SD card", CameraSettingsActivityTest.right(system, 2131296447));
        AppDriver.click(system, 2131296447);
        assertEquals("No SD card", MonitorDriver.toast());
        assertNull(AppDriver.dialog());
    }

    /** Opens the camera's settings from its live view, then its system settings, read from the camera. */
    static CameraSystemSettingsActivity open(JJHomeMonitorActivity monitor) {
        CameraSettingsActivity settings = CameraSettingsActivityTest.open(monitor);
        AppDriver.click(settings, R.id.cbtn_system_settings);
        CameraSystemSettingsActivity system = AppDriver.waitForScreen(settings, CameraSystemSettingsActivity.class);
        AppDriver.waitUntil(() -> !CameraSettingsActivityTest.right(system, 2131296465).isEmpty());
        return system;
    }
}
