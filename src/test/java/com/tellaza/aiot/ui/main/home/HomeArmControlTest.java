/*
 * An end-to-end test of the arm icon on the hub's card on the home screen. An AlarmHub is marked
 * online, bound to a new account, and shown as an "Online" card. Tapping its arm icon and picking
 * away in the dialog sets the hub's status to 1 and swaps the icon's drawable.
 */
package com.tellaza.aiot.ui.main.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivityTest;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's arm control: the arm icon of the hub's card opens AlarmControlDialog, which sets the hub's state. */
@RunWith(RobolectricTestRunner.class)
public class HomeArmControlTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theCardsArmControlSetsTheHubAndTheCardFollows() {
        AlarmHub hub = new AlarmHub("HUB-HOME");
        hub.online();
        MainActivity main = AlarmActivityTest.signInWithHub("alarm-home", hub);
        // the hub's retained online message reaches the card
        AppDriver.waitUntil(() -> card(main, hub) != null
                && "Online".contentEquals(((TextView) card(main, hub).findViewById(R.id.tv_device_online)).getText()));
        // bubo_btn is the icon the card shows before any arming.
        assertEquals(R.drawable.bubo_btn, AlarmActivityTest.image(armIcon(main, hub)));

        armIcon(main, hub).performClick();
        AppDriver.waitUntil(() -> AppDriver.dialog() != null);
        AppDriver.dialog().findViewById(R.id.dialog_away).performClick();
        // The wait needs both the hub's status 1 and the he_btn icon, so it passes only when the
        // hub was set and the card has followed.
        AppDriver.waitUntil(() -> hub.status == 1 && AlarmActivityTest.image(armIcon(main, hub)) == R.drawable.he_btn);
    }

    /** The hub's card on the home screen, or null. */
    private static View card(MainActivity main, AlarmHub hub) {
        // Cards are matched by their row text, "Hub " followed by the uid, e.g. "Hub HUB-HOME".
        return Screens.row(main, "Hub " + hub.uid);
    }

    private static View armIcon(MainActivity main, AlarmHub hub) {
        // Calls findViewById on the card directly, so it fails if the card is absent; it is only
        // called after the wait above has found the card.
        return card(main, hub).findViewById(R.id.iv_armStatus);
    }
}
