/*
 * Turns the key tone off and picks the siren and voice volumes on the hub's volume screen. It then
 * checks the hub's KeyTone, SirenVolume and Volume settings, and a reopened screen. Each step
 * waits for its row before the next step, so all three changes are seen before the asserts.
 */
package com.tellaza.aiot.ui.alarm.set.volume;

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

/** The hub's volumes, opened from its system settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmVolumeSettingActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theKeyToneAndVolumesAreSavedAndShownAgain() {
        AlarmHub hub = new AlarmHub("HUB-VOLUME");
        AlarmSystemSettingsActivity system = HubSettings.openSystem("alarm-volume", hub);
        AlarmVolumeSettingActivity volume = HubSettings.open(system, R.id.volume_btn, AlarmVolumeSettingActivity.class);
        // Kept so its checked state can be polled. It starts checked, and one tap takes KeyTone to
        // 0.
        CombinationButton keyTone = volume.findViewById(R.id.key_tone_btn);

        AppDriver.click(volume, R.id.key_tone_btn);
        AppDriver.waitUntil(() -> !keyTone.isChecked());
        AppDriver.click(volume, R.id.siren_volume_btn);
        // Picking 2 sets SirenVolume to 2. The siren screen writes this same key.
        HubSettings.pick(2);
        AppDriver.waitUntil(() -> "2".equals(HubSettings.right(volume, R.id.siren_volume_btn)));
        AppDriver.click(volume, R.id.voice_btn);
        // Picking 7 on the voice row is stored under Volume.
        HubSettings.pick(7);
        AppDriver.waitUntil(() -> "7".equals(HubSettings.right(volume, R.id.voice_btn)));
        assertEquals(0, (int) hub.settings.get("KeyTone"));
        assertEquals(2, (int) hub.settings.get("SirenVolume"));
        assertEquals(7, (int) hub.settings.get("Volume"));

        HubSettings.back(volume, system);
        AlarmVolumeSettingActivity again = HubSettings.open(system, R.id.volume_btn, AlarmVolumeSettingActivity.class);
        // A new screen must show the switch off and both picks, 2 and 7.
        assertFalse(((CombinationButton) again.findViewById(R.id.key_tone_btn)).isChecked());
        assertEquals("2", HubSettings.right(again, R.id.siren_volume_btn));
        assertEquals("7", HubSettings.right(again, R.id.voice_btn));
    }
}
