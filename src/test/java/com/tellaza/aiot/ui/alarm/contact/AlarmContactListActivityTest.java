package com.tellaza.aiot.ui.alarm.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.contact.editor.AlarmContactEditorActivity;
import com.tellaza.aiot.ui.alarm.set.HubSettings;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.device.AlarmHub;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hub's alarm contacts, opened from its settings, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmContactListActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void aContactIsAddedAndEditedOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-CONTACT-ADD");
        // Signs a new account in with the hub, opens its settings, then taps the contact row; the
        // hub starts with no contacts, so the empty view must show.
        AlarmContactListActivity list = HubSettings.open(HubSettings.open("alarm-contact-add", hub), R.id.contact_set, AlarmContactListActivity.class);
        AppDriver.waitUntil(() -> list.findViewById(R.id.empty_view).isShown());

        AlarmContactEditorActivity add = HubSettings.open(list, R.id.add, AlarmContactEditorActivity.class);
        AppDriver.click(add, R.id.btn_name);
        HubSettings.enter("Mom", R.id.input_editor_confirm);
        AppDriver.click(add, R.id.btn_number);
        HubSettings.enter("5550123", R.id.input_editor_confirm);
        AppDriver.click(add, R.id.btn_phone_type);
        // Picks the second phone type, which the editor then shows as SMS and the hub stores as
        // Type 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.click(add, R.id.btn_save);
        Screens.back(add, list);

        Screens.tap(list, "Mom");
        AlarmContactEditorActivity edit = AppDriver.waitForScreen(list, AlarmContactEditorActivity.class);
        assertEquals("SMS", HubSettings.right(edit, R.id.btn_phone_type));
        AppDriver.click(edit, R.id.btn_number);
        HubSettings.enter("5550199", R.id.input_editor_confirm);
        AppDriver.click(edit, R.id.btn_save);
        Screens.back(edit, list);
        AppDriver.waitUntil(() -> Screens.find(list, "5550199") != null);
        // One contact after the add and the edit: saving the existing contact replaces it on the
        // hub rather than adding a second.
        assertEquals(1, hub.contacts.size());
        assertEquals("Mom", hub.contacts.get(0).get("Name").getAsString());
        assertEquals(2, hub.contacts.get(0).get("Type").getAsInt());
    }

    @Test
    public void oneContactAndThenAllAreDeletedOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-CONTACT-DEL");
        hub.contacts.add(contact(1, "Mom"));
        hub.contacts.add(contact(2, "Dad"));
        AlarmContactListActivity list = HubSettings.open(HubSettings.open("alarm-contact-del", hub), R.id.contact_set, AlarmContactListActivity.class);
        AppDriver.waitUntil(() -> Screens.find(list, "Mom") != null);

        View row = Screens.find(list, "Mom");
        // The view holding the name text may sit inside the row, so this climbs its parents to the
        // first view that takes a long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        // The long press asks first; confirming deletes only Mom, leaving Dad and one contact on
        // the hub.
        HubSettings.confirm(R.id.confirm_text);
        AppDriver.waitUntil(() -> Screens.find(list, "Mom") == null);
        assertNotNull(Screens.find(list, "Dad"));
        assertEquals(1, hub.contacts.size());

        AppDriver.click(list, R.id.delete_all);
        HubSettings.confirm(R.id.confirm_text);
        AppDriver.waitUntil(() -> list.findViewById(R.id.empty_view).isShown());
        assertEquals(0, hub.contacts.size());
    }

    /**
     * Builds a contact in the form the hub keeps, always with Type 1; sn 1 gives the number
     * 5550101.
     */
    private static JsonObject contact(int sn, String name) {
        JsonObject contact = new JsonObject();
        contact.addProperty("Sn", sn);
        contact.addProperty("Type", 1);
        contact.addProperty("Number", "555010" + sn);
        contact.addProperty("Name", name);
        return contact;
    }
}
