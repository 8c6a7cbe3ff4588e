/*
 * Checks a hub's member screen, reached through the alarm and settings screens. Two more accounts
 * get shares at levels 2 and 0 directly on the hosts. The list must show them with the owner
 * first. Swiping the guest's row open and confirming must remove that share on the hosts as well.
 */
package com.tellaza.aiot.ui.device.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceMemberManagerActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theMembersAreListedAndOneIsRemoved() {
        MainActivity main = Screens.signInWith("members1@example.com", "HUB-MEM-1", 1, "Hall hub");
        Hosts.rest.devices.share("HUB-MEM-1", Hosts.rest.users.addAccount("members1-admin@example.com", "secret1"), 2);
        Hosts.rest.devices.share("HUB-MEM-1", Hosts.rest.users.addAccount("members1-guest@example.com", "secret1"), 0);
        Screens.tap(main, "Hall hub");
        AlarmActivity alarm = AppDriver.waitForScreen(main, AlarmActivity.class);
        AppDriver.click(alarm, R.id.iv_settings);
        AlarmSettingsActivity settings = AppDriver.waitForScreen(alarm, AlarmSettingsActivity.class);
        AppDriver.click(settings, R.id.device_members_set);
        DeviceMemberManagerActivity members = AppDriver.waitForScreen(settings, DeviceMemberManagerActivity.class);

        // The guest's showing means the list has loaded. The owner-before-admin order and both
        // authority labels are then checked on one snapshot.
        AppDriver.waitUntil(() -> AppDriver.describe(members).contains("members1-guest@example.com"));
        String shown = AppDriver.describe(members);
        assertTrue(shown, shown.indexOf("members1@example.com") < shown.indexOf("members1-admin@example.com"));
        assertTrue(shown.contains(members.getString(R.string.tip_authority_master)));
        assertTrue(shown.contains(members.getString(R.string.tip_authority_administrator)));

        // The delete button sits behind the row until the row is swiped open. The sure button of
        // the confirm dialog then removes the share.
        Screens.swipeOpen(members, "members1-guest@example.com").findViewById(R.id.delete).performClick();
        Screens.tap(members, members.getString(R.string.sure));
        AppDriver.waitUntil(() -> !AppDriver.describe(members).contains("members1-guest@example.com"));
        // Only the level-2 share is left in the hosts' member map.
        assertEquals(Collections.singletonMap("members1-admin@example.com", 2), Hosts.rest.devices.members("HUB-MEM-1", false));

        // The shared button opens the share screen.
        AppDriver.click(members, R.id.shared);
        AppDriver.waitForScreen(members, DeviceShareActivity.class);
    }
}
