/*
 * Drives the hub's auto-arm list and editor screens from start to finish, and checks that each
 * change reaches the hub's stored entries in hub.arms. Each test builds an AlarmHub with its
 * entries and opens the list through HubSettings from the hub's settings. It then acts on the
 * screens with AppDriver and Screens. It waits for the list to redraw before it reads hub.arms.
 * Hosts.start runs once for the class, before any test opens a screen.
 */
package com.tellaza.aiot.ui.alarm.set.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.set.HubSettings;
import com.tellaza.aiot.ui.alarm.set.arm.editor.AlarmAutoArmEditorActivity;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hub's auto-arm times, opened from its settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAutoArmListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** A time's hour and minute, weekdays (Mon dropped, Sat added: bit 5) and type are saved on the hub. */
    @Test
    public void aTimesHourWeekdaysAndTypeAreSavedOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-AUTOARM-EDIT");
        // The hub starts with one entry: serial 1 at 07:30, Monday only (Week 1). So the list
        // shows a single 07:30 row to tap.
        hub.arms.add(arm(1, 7, 30));
        AlarmAutoArmListActivity list = HubSettings.open(HubSettings.open("alarm-autoarm-edit", hub), R.id.auto_arm_set, AlarmAutoArmListActivity.class);
        Screens.tap(list, "07:30");
        AlarmAutoArmEditorActivity editor = AppDriver.waitForScreen(list, AlarmAutoArmEditorActivity.class);

        AppDriver.click(editor, R.id.time_btn);
        HubSettings.pick(22, 15);
        AppDriver.click(editor, R.id.repeat_time_btn);
        Screens.tap(editor, "Sat");
        // Sat is tapped before Mon. Week goes from 1 (Mon), to 33 (Mon plus bit 5, 32), to 32,
        // which is the value asserted below.
        Screens.tap(editor, "Mon");
        HubSettings.confirm(R.id.confirm);
        AppDriver.click(editor, R.id.type_btn);
        // Item 2 of the type dialog is stored as Type 2 and is shown in the list as Home.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        AppDriver.click(editor, R.id.confirm_btn);
        Screens.back(editor, list);

        // The list shows the new time only after the save, so the test waits for the 22:15 row;
        // only then are hub.arms and the row texts checked.
        AppDriver.waitUntil(() -> Screens.find(list, "22:15") != null);
        assertNotNull(Screens.find(list, "Sat\t"));
        assertNotNull(Screens.find(list, "Home"));
        JsonObject saved = hub.arms.get(0);
        assertEquals(22, saved.get("Hour").getAsInt());
        assertEquals(15, saved.get("Minute").getAsInt());
        assertEquals(32, saved.get("Week").getAsInt());
        assertEquals(2, saved.get("Type").getAsInt());
    }

    /** The row's delete button (under the row; the rows do not swipe open) and the delete-all button. */
    @Test
    public void oneTimeAndThenAllAreDeletedOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-AUTOARM-DEL");
        hub.arms.add(arm(1, 7, 30));
        hub.arms.add(arm(2, 21, 0));
        AlarmAutoArmListActivity list = HubSettings.open(HubSettings.open("alarm-autoarm-del", hub), R.id.auto_arm_set, AlarmAutoArmListActivity.class);
        // Waits for the rows read from the hub before looking up a row's text.
        AppDriver.waitUntil(() -> Screens.find(list, "07:30") != null);

        View row = Screens.find(list, "07:30");
        // The text found sits inside the row, so the loop climbs parents up to the row's swipe
        // layout. Searching from there finds that row's own delete button, not another row's.
        while (row.getId() != R.id.swipe_layout) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.swipe_delete).performClick();
        HubSettings.confirm(R.id.confirm_text);
        AppDriver.waitUntil(() -> Screens.find(list, "07:30") == null);
        assertNotNull(Screens.find(list, "21:00"));
        assertEquals(1, hub.arms.size());

        // The bottom-left action deletes every remaining entry, again after its confirm dialog.
        AppDriver.click(list, R.id.left_bottom_action);
        HubSettings.confirm(R.id.confirm_text);
        AppDriver.waitUntil(() -> Screens.find(list, "21:00") == null);
        assertEquals(0, hub.arms.size());
    }

    /** An auto-arm time on Monday that disarms. */
    private static JsonObject arm(int sn, int hour, int minute) {
        // Sn 1 and 2 keep the two entries apart on the hub. Week 1 is the Monday-only start that
        // the edit test turns into 32.
        JsonObject arm = new JsonObject();
        arm.addProperty("Sn", sn);
        arm.addProperty("Type", 0);
        arm.addProperty("Hour", hour);
        arm.addProperty("Minute", minute);
        arm.addProperty("Week", 1);
        return arm;
    }
}
