/*
 * Checks the entry and exit delay rows of the hub's delay screen. A value is typed into a dialog,
 * confirmed, sent to the hub and shown on the right of its row. Reopening the screen from the
 * system settings must show the values held by the hub.
 */
package com.tellaza.aiot.ui.alarm.set.delay;

import static org.junit.Assert.assertEquals;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.set.AlarmSystemSettingsActivity;
import com.tellaza.aiot.ui.alarm.set.HubSettings;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's entry and exit delays, opened from its system settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsDelayActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The delays are saved on the hub and shown again; a delay past 180 s is sent as 180. */
    @Test
    public void theDelaysAreSavedAndShownAgain() {
        AlarmHub hub = new AlarmHub("HUB-DELAY");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-delay", hub);
        AlarmSettingsDelayActivity delay = HubSettings.open(system, R.id.delay_btn, AlarmSettingsDelayActivity.class);
        // 30 is what the entry row shows before any change.
        assertEquals("30", HubSettings.right(delay, R.id.delay_entry_btn));

        AppDriver.click(delay, R.id.delay_entry_btn);
        HubSettings.enter("45", R.id.btn_confirm);
        AppDriver.waitUntil(() -> "45".equals(HubSettings.right(delay, R.id.delay_entry_btn)));
        AppDriver.click(delay, R.id.delay_exit_btn);
        // 999 is above the 180 s limit, so the row and the hub's ExtDelay both end up as 180, not
        // 999.
        HubSettings.enter("999", R.id.btn_confirm);
        AppDriver.waitUntil(() -> "180".equals(HubSettings.right(delay, R.id.delay_exit_btn)));
        // The entry delay is stored as EnterDelay and the exit delay as ExtDelay.
        assertEquals(45, (int) hub.settings.get("EnterDelay"));
        assertEquals(180, (int) hub.settings.get("ExtDelay"));

        HubSettings.back(delay, system);
        // A new delay screen must show 45 and 180, the saved values.
        AlarmSettingsDelayActivity again = HubSettings.open(system, R.id.delay_btn, AlarmSettingsDelayActivity.class);
        assertEquals("45", HubSettings.right(again, R.id.delay_entry_btn));
        assertEquals("180", HubSettings.right(again, R.id.delay_exit_btn));
    }
}
