/*
 * Checks that clicking the ID row of a feeder camera's settings opens the information screen with
 * the SD card's total and remaining sizes in MB. Setup reuses the settings test's open with a new
 * feeder.
 */
package com.tellaza.aiot.ui.monitor.set;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;

import hosts.Hosts;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera's information, opened from its settings' ID row, read over the P2P link. */
@RunWith(RobolectricTestRunner.class)
public class MonitorDeviceInfoActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theIdRowShowsTheCamerasSdCardSizes() {
        MonitorSetActivity set = MonitorSetActivityTest.open("moninfo", new Feeder("MINFO-SD"));
        AppDriver.click(set, R.id.set_home_id_text);
        MonitorDeviceInfoActivity info = AppDriver.waitForScreen(set, MonitorDeviceInfoActivity.class);
        TextView total = info.findViewById(R.id.totalText);
        // The total is waited for since it arrives later; the remaining size is read only after it
        // shows.
        AppDriver.waitUntil(() -> "15200 MB".equals(total.getText().toString()));
        assertEquals("3800 MB", ((TextView) info.findViewById(R.id.remainingText)).getText().toString());
    }
}
