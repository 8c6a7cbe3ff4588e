/*
 * Drives the device binding screen from end to end under Robolectric against the started hosts.
 * enterHub signs in a new account and walks through add device, the type list, the scan screen and
 * a typed UID to reach the bind screen. The first test fills one field at a time, checks each
 * refusal toast, and then reads the bound device back from the hosts. The second test builds the
 * bind screen itself so it can recreate it.
 */
package com.tellaza.aiot.ui.device.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.bind_device.BindingIMEIActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;

import hosts.Hosts;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Taps bind and checks the latest toast. Each tap shows only the first check that fails, so
     * callers fill the fields in the order the checks run.
     */
    private static void bindShows(Activity bind, int message) {
        AppDriver.click(bind, R.id.bind_device);
        assertEquals(bind.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** An alarm hub added by its typed UID; returns the UID screen, its next step tapped. */
    private static BindingIMEIActivity enterHub(String user, String hubUid) {
        MainActivity main = Screens.signInWith(user);
        AppDriver.click(main, R.id.iv_add_device);
        DeviceTypeListActivity types = AppDriver.waitForScreen(main, DeviceTypeListActivity.class);
        Screens.tap(types, "Alarm hub");
        ScanQRCodeActivity scan = AppDriver.waitForScreen(types, ScanQRCodeActivity.class);
        // bt_add goes past scanning to the screen where the UID is typed by hand.
        AppDriver.click(scan, R.id.bt_add);
        BindingIMEIActivity uid = AppDriver.waitForScreen(scan, BindingIMEIActivity.class);
        AppDriver.type(uid, R.id.edt_device_uid, hubUid);
        AppDriver.click(uid, R.id.text_next_btn);
        return uid;
    }

    @Test
    public void aDeviceIsBoundWithItsNameRoomSimAndPasswordAfterEachCheck() {
        BindingIMEIActivity uid = enterHub("bind1@example.com", "HUB-BIND-1");
        BindDeviceActivity bind = AppDriver.waitForScreen(uid, BindDeviceActivity.class);
        assertTrue(AppDriver.describe(bind).contains("HUB-BIND-1"));

        // A single space counts as no name, so the name check fails first. The 37-character name
        // then fails the length check. A name that fits leaves the password check as the first to
        // fail.
        AppDriver.type(bind, R.id.device_name, " ");
        bindShows(bind, R.string.device_bind_error_name);
        AppDriver.type(bind, R.id.device_name, "A hub with a name far too long for it");
        bindShows(bind, R.string.device_bind_error_name_long);
        AppDriver.type(bind, R.id.device_name, "Hall hub");
        bindShows(bind, R.string.device_bind_error_password);
        AppDriver.type(bind, R.id.device_password, "123456");
        bindShows(bind, R.string.device_bind_error_phone);
        AppDriver.type(bind, R.id.device_phone, "+15550001");
        // With name, password and phone filled in, only the room is left to fail.
        bindShows(bind, R.string.device_bind_error_room);

        // The room is picked on its own screen. Screens.result pauses the bind screen, hands it
        // the room list's result intent and resumes it, as Android does on return.
        AppDriver.click(bind, R.id.device_room_layout);
        RoomListActivity rooms = AppDriver.waitForScreen(bind, RoomListActivity.class);
        Screens.tap(rooms, "Bedroom");
        AppDriver.click(rooms, R.id.button_select);
        Screens.result(rooms, bind);
        assertTrue(AppDriver.describe(bind).contains("Bedroom"));
        AppDriver.click(bind, R.id.bind_device);
        MainActivity main = AppDriver.waitForScreen(bind, MainActivity.class);

        // The hosts hold what the app sent, so each typed field is checked on the bound device
        // itself.
        DeviceApi.Device hub = Hosts.rest.devices.device("HUB-BIND-1");
        assertEquals("Hall hub", hub.DevName);
        assertEquals("Bedroom", hub.RoomName);
        assertEquals("+15550001", hub.SimNumber);
        assertEquals("123456", hub.DevPassword);
        AppDriver.waitUntil(() -> AppDriver.describe(main).contains("Hall hub"));
    }

    /** The name typed stays when the screen is made again, as on a rotation. */
    @Test
    public void theNameTypedStaysWhenTheScreenIsRecreated() {
        BindingIMEIActivity uid = enterHub("bind2@example.com", "HUB-BIND-2");
        // The test builds the bind screen from the intent the UID screen started, so it holds the
        // ActivityController and can recreate the screen. recreate runs the save and restore of
        // instance state, and the typed name must survive it.
        ActivityController<BindDeviceActivity> bind = Robolectric.buildActivity(BindDeviceActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        AppDriver.type(bind.get(), R.id.device_name, "Hall hub");
        bind.recreate();
        assertEquals("Hall hub", ((TextView) bind.get().findViewById(R.id.device_name)).getText().toString());
    }
}
