/*
 * Changes four settings on the hub's siren screen: the SOS siren switch, siren volume, siren time
 * and ring count. It checks each one in the hub's settings and on a reopened screen. Each change
 * waits for its row to show the new value before the next one starts, so the asserts run after all
 * four are seen.
 */
package com.tellaza.aiot.ui.alarm.set.siren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.set.AlarmSystemSettingsActivity;
import com.tellaza.aiot.ui.alarm.set.HubSettings;
import com.tellaza.aiot.ui.widget.button.CombinationButton;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hub's siren and ringing, opened from its system settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class ArmSirenSingSettingActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The SOS siren, siren volume, siren time and ring count are saved on the hub and shown again; a time past 3600 s is sent as 3600. */
    @Test
    public void theSirenSettingsAreSavedAndShownAgain() {
        AlarmHub hub = new AlarmHub("HUB-SIREN");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-siren", hub);
        ArmSirenSingSettingActivity siren = HubSettings.open(system, R.id.siren_btn, ArmSirenSingSettingActivity.class);
        // The SOS switch starts checked; one tap turns EmgSiren to 0.
        CombinationButton sos = siren.findViewById(R.id.sos_siren_btn);

        AppDriver.click(siren, R.id.sos_siren_btn);
        AppDriver.waitUntil(() -> !sos.isChecked());
        AppDriver.click(siren, R.id.siren_volume_btn);
        HubSettings.pick(3);
        AppDriver.waitUntil(() -> "3".equals(HubSettings.right(siren, R.id.siren_volume_btn)));
        AppDriver.click(siren, R.id.siren_time_btn);
        // 5000 s is over the 3600 s cap, so both the row and SirenTimer hold 3600.
        HubSettings.enter("5000", R.id.btn_confirm);
        AppDriver.waitUntil(() -> "3600".equals(HubSettings.right(siren, R.id.siren_time_btn)));
        AppDriver.click(siren, R.id.pstn_ring_btn);
        HubSettings.pick(8);
        AppDriver.waitUntil(() -> "8".equals(HubSettings.right(siren, R.id.pstn_ring_btn)));
        assertEquals(0, (int) hub.settings.get("EmgSiren"));
        // SirenVolume is the same key that the volume screen's siren row writes.
        assertEquals(3, (int) hub.settings.get("SirenVolume"));
        assertEquals(3600, (int) hub.settings.get("SirenTimer"));
        assertEquals(8, (int) hub.settings.get("RingCount"));

        HubSettings.back(siren, system);
        ArmSirenSingSettingActivity again = HubSettings.open(system, R.id.siren_btn, ArmSirenSingSettingActivity.class);
        // The reopened screen must show the switch off and the three numbers as saved: 3, 3600 and
        // 8.
        assertFalse(((CombinationButton) again.findViewById(R.id.sos_siren_btn)).isChecked());
        assertEquals("3", HubSettings.right(again, R.id.siren_volume_btn));
        assertEquals("3600", HubSettings.right(again, R.id.siren_time_btn));
        assertEquals("8", HubSettings.right(again, R.id.pstn_ring_btn));
    }
}
