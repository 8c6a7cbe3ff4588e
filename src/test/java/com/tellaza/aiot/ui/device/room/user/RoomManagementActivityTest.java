/*
 * Checks the room list opened from the home screen. The editor refuses a blank name and a name
 * that is too long, each with a toast. A new room is saved, then renamed from its row. Deleting
 * the room that holds the hub is refused, but deleting the empty room goes through.
 */
package com.tellaza.aiot.ui.device.room.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.room.edit.RoomEditorActivity;
import com.tellaza.aiot.ui.main.MainActivity;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomManagementActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Types the name and taps save. The caller checks the toast or the finish that follows.
     */
    private static void save(RoomEditorActivity editor, String name) {
        AppDriver.type(editor, R.id.item_room_name, name);
        AppDriver.click(editor, R.id.btn_save);
    }

    @Test
    public void roomsAreAddedRenamedAndDeleted() {
        MainActivity main = Screens.signInWith("rooms1@example.com", "HUB-ROOM-1", 1, "Hall hub");
        AppDriver.click(main, R.id.iv_add_room);
        RoomManagementActivity rooms = AppDriver.waitForScreen(main, RoomManagementActivity.class);
        // Waits for the list to load, using a room the new account starts with.
        AppDriver.waitUntil(() -> AppDriver.describe(rooms).contains("Kitchen"));

        AppDriver.click(rooms, R.id.btn_add_device);
        RoomEditorActivity editor = AppDriver.waitForScreen(rooms, RoomEditorActivity.class);
        save(editor, "  ");
        assertEquals(editor.getString(R.string.please_input_room_name), ShadowToast.getTextOfLatestToast());
        save(editor, "A room with a name far too long");
        assertEquals(editor.getString(R.string.edit_room_name_tips), ShadowToast.getTextOfLatestToast());
        save(editor, "Garage");
        // The editor finishes on save. Screens.back then pauses and resumes the room list, as
        // Android does, before its rows are tapped.
        Screens.back(editor, rooms);
        Screens.tap(rooms, "Garage");

        RoomEditorActivity renamer = AppDriver.waitForScreen(rooms, RoomEditorActivity.class);
        // Tapping a room reopens the editor under its edit title, and the save stores the new name
        // over the old one.
        assertTrue(AppDriver.describe(renamer).contains(renamer.getString(R.string.title_edit_device_room)));
        save(renamer, "Car port");
        Screens.back(renamer, rooms);
        AppDriver.waitUntil(() -> AppDriver.describe(rooms).contains("Car port"));
        assertFalse(AppDriver.describe(rooms).contains("Garage"));

        // A room that holds a device stays; an empty one goes.
        Screens.swipeOpen(rooms, "Living room").findViewById(R.id.btn_delete).performClick();
        // The dialog's right button confirms. Living room holds the hub, so the deletion is
        // refused and the toast names the room.
        Screens.tap(rooms, rooms.getString(R.string.dialog_right_btn));
        AppDriver.waitUntil(() -> "Move the devices out of Living room first".equals(ShadowToast.getTextOfLatestToast()));
        Screens.swipeOpen(rooms, "Car port").findViewById(R.id.btn_delete).performClick();
        Screens.tap(rooms, rooms.getString(R.string.dialog_right_btn));
        AppDriver.waitUntil(() -> !AppDriver.describe(rooms).contains("Car port"));
        // The starting 3 rooms plus Garage make 4, and taking away Car port leaves 3, which shows
        // that Living room was kept.
        assertEquals(3, Hosts.rest.devices.rooms(Hosts.rest.users.account("rooms1@example.com")).size());
    }
}
