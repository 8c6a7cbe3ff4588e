package com.tellaza.aiot.ui.alarm.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.contact.AlarmContactListActivity;
import com.tellaza.aiot.ui.alarm.set.arm.AlarmAutoArmListActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.device.member.share.DeviceShareActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.device.sensor.DeviceSensorListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.web.WebActivity;

import hosts.Hosts;
import hosts.device.AlarmHub;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/** The alarm hub's settings, opened from its panel, with the broker, the hub stand-in and the account server running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowStartIfNeeded.class)
public class AlarmSettingsActivityTest {

    /**
     * Starts the shared hosts once, before any test in the class runs.
     */
    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The hub's settings (its time zone here) are read from it, and kept for when it is away. */
    @Test
    public void theSettingsAreReadFromTheHubAndKept() {
        AlarmHub hub = new AlarmHub("HUB-SET-READ");
        // 480 minutes ahead of GMT, which the row shows as GMT+08:00 (480 / 60 = 8 hours, 480 % 60
        // = 0 minutes).
        hub.settings.put("TimeZone", 480);
        AlarmActivity panel = HubSettings.panel("alarm-set-read", hub);
        // This open waits until the time zone row has text, so the settings have been read from
        // the hub before the check.
        AlarmSettingsActivity settings = HubSettings.open(panel);
        assertEquals("GMT+08:00", HubSettings.right(settings, R.id.time_zone_set));

        HubSettings.back(settings, panel);
        // With the hub offline, the reopened screen can only show the time zone kept from the
        // first read.
        hub.offline();
        AlarmSettingsActivity again = HubSettings.open(panel, R.id.iv_settings, AlarmSettingsActivity.class);
        AppDriver.waitUntil(() -> "GMT+08:00".equals(HubSettings.right(again, R.id.time_zone_set)));
    }

    @Test
    public void theNameAndSimNumberAreSavedOnTheAccount() {
        AlarmHub hub = new AlarmHub("HUB-SET-NAME");
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-name", hub);
        DeviceApi.Device device = Hosts.rest.devices.device(hub.uid);

        AppDriver.click(settings, R.id.device_name_set);
        // An empty name is tried first; a dialog is still showing afterwards, since the next entry
        // types into it, and the name saved is the second one.
        HubSettings.enter("", R.id.confirm_text);
        HubSettings.enter("Hall hub", R.id.confirm_text);
        AppDriver.waitUntil(() -> "Hall hub".equals(HubSettings.right(settings, R.id.device_name_set)));
        assertEquals("Hall hub", device.DevName);

        AppDriver.click(settings, R.id.device_phone_set);
        HubSettings.enter("5550199", R.id.confirm_text);
        AppDriver.waitUntil(() -> "5550199".equals(HubSettings.right(settings, R.id.device_phone_set)));
        assertEquals("5550199", device.SimNumber);
        // Saving the SIM number leaves the name saved before it in place.
        assertEquals("Hall hub", device.DevName);
    }

    @Test
    public void theRoomPickedIsSavedOnTheAccount() {
        AlarmHub hub = new AlarmHub("HUB-SET-ROOM");
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-room", hub);
        RoomListActivity rooms = HubSettings.open(settings, R.id.device_room_set, RoomListActivity.class);
        // Picking Kitchen and selecting returns to the settings with the choice; the account's
        // device record must then hold room 3.
        Screens.tap(rooms, "Kitchen");
        AppDriver.click(rooms, R.id.button_select);
        Screens.result(rooms, settings);
        AppDriver.waitUntil(() -> "Kitchen".equals(HubSettings.right(settings, R.id.device_room_set)));
        assertEquals(3, Hosts.rest.devices.device(hub.uid).RoomSn);
    }

    @Test
    public void theStandbyWifiIsSavedOnTheAccount() {
        AlarmHub hub = new AlarmHub("HUB-SET-WIFI");
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-wifi", hub);
        NetConfigActivity wifi = HubSettings.open(settings, R.id.wifi_standby_set, NetConfigActivity.class);
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, "Backup 5G");
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, "secret99");
        // Sending the network name and password returns to the settings, which show the name,
        // while the password is checked on the device record.
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        Screens.result(wifi, settings);
        AppDriver.waitUntil(() -> "Backup 5G".equals(HubSettings.right(settings, R.id.wifi_standby_set)));
        assertEquals("secret99", Hosts.rest.devices.device(hub.uid).WifiPassword);
    }

    @Test
    public void timeSyncSetsThePhonesTimeZoneOnTheHub() {
        AlarmHub hub = new AlarmHub("HUB-SET-TIME");
        // A value no phone's offset equals, so the wait below passes only once the sync writes the
        // phone's offset.
        hub.settings.put("TimeZone", 999);
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-time", hub);
        AppDriver.click(settings, R.id.time_zone_set);
        HubSettings.confirm(R.id.confirm_text);
        // The phone's offset in minutes: at GMT+05:30 getOffset gives 19800000 ms, and dividing by
        // 60000 makes 330.
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        AppDriver.waitUntil(() -> hub.settings.get("TimeZone") == offset);
        // The row writes minutes as hours and minutes with the sign taken apart: 330 shows
        // GMT+05:30, and -300 shows GMT-05:00 from the absolute 300.
        AppDriver.waitUntil(() -> HubSettings.right(settings, R.id.time_zone_set).equals(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @Test
    public void factoryResetBringsBackTheHubsFirstSettings() {
        AlarmHub hub = new AlarmHub("HUB-SET-RESET");
        hub.settings.put("TimeZone", 480);
        hub.contacts.add(new JsonObject());
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-reset", hub);
        AppDriver.click(settings, R.id.device_reset_set);
        HubSettings.confirm(R.id.confirm_text);
        // The reset brings the time zone back from 480 to GMT+00:00 and empties the one seeded
        // contact.
        AppDriver.waitUntil(() -> "GMT+00:00".equals(HubSettings.right(settings, R.id.time_zone_set)));
        assertEquals(0, hub.contacts.size());
    }

    @Test
    public void deletingTheHubUnbindsItAndLeavesItsTopic() {
        AlarmHub hub = new AlarmHub("HUB-SET-DEL");
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-del", hub);
        // Waits until the app counts the hub online, so the check after deleting shows the delete
        // changed it.
        AppDriver.waitUntil(() -> MqttManager.getInstance().isOnline(hub.uid));
        AppDriver.click(settings, R.id.delete_device_set);
        HubSettings.confirm(R.id.confirm_text);
        MainActivity main = AppDriver.waitForScreen(settings, MainActivity.class);
        assertNull(Hosts.rest.devices.device(hub.uid));
        assertFalse(MqttManager.getInstance().isOnline(hub.uid));
        // Gives the home screen time to refresh before its description is searched for the hub's
        // card.
        AppDriver.settle(500);
        assertFalse(AppDriver.describe(main).contains("Hub " + hub.uid));
    }

    @Test
    public void theRowsOpenTheirScreens() {
        AlarmHub hub = new AlarmHub("HUB-SET-ROWS");
        AlarmSettingsActivity settings = HubSettings.open("alarm-set-rows", hub);
        Object[][] rows = {
                {R.id.device_members_set, DeviceMemberManagerActivity.class},
                {R.id.title_set_share, DeviceShareActivity.class},
                {R.id.device_sensor_set, DeviceSensorListActivity.class},
                {R.id.auto_arm_set, AlarmAutoArmListActivity.class},
                {R.id.contact_set, AlarmContactListActivity.class},
                {R.id.alarm_settings, AlarmSystemSettingsActivity.class},
                {R.id.device_help, WebActivity.class}};
        for (Object[] row : rows) {
            AppDriver.click(settings, (Integer) row[0]);
            // Robolectric hands out each started activity once, so each pass reads the intent its
            // own tap started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
        }
    }
}
