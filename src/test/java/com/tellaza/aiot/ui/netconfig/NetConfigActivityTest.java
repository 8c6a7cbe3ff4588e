package com.tellaza.aiot.ui.netconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.alarm.AlarmActivityTest;
import com.tellaza.aiot.ui.alarm.set.AlarmSettingsActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigDeviceResetActivity;

import hosts.Hosts;
import hosts.device.AlarmHub;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi details screen: as a step of a set-up, and for a bound device's settings (type -1). */
@RunWith(RobolectricTestRunner.class)
public class NetConfigActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * From the alarm hub's settings, the screen asks before it takes an empty password, then hands
     * the Wi-Fi back to the settings, which save it as the hub's standby Wi-Fi.
     */
    @Test
    public void anEmptyPasswordIsAskedAboutAndTheWifiGoesBackToTheSettings() {
        AlarmHub hub = new AlarmHub("HUB-WIFI");
        hub.online();
        MainActivity main = AlarmActivityTest.signInWithHub("netconfig-standby", hub);
        DeviceApi.Device bound = Hosts.rest.devices.device(hub.uid);
        Screens.tap(main, "Hub " + hub.uid);
        AlarmActivity panel = AppDriver.waitForScreen(main, AlarmActivity.class);
        AppDriver.click(panel, R.id.iv_settings);
        AlarmSettingsActivity settings = AppDriver.waitForScreen(panel, AlarmSettingsActivity.class);
        AppDriver.click(settings, R.id.wifi_standby_set);
        NetConfigActivity wifi = AppDriver.waitForScreen(settings, NetConfigActivity.class);

        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, "Office");
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        assertNotNull(Screens.find(wifi, wifi.getString(R.string.no_input_network_password_label)));
        Screens.tap(wifi, "Save");
        Screens.result(wifi, settings);
        AppDriver.waitUntil(() -> "Office".equals(bound.WifiSSID));
        assertEquals("", bound.WifiPassword);
    }

    /** Signs a new account in and goes from the home screen's add button to the Wi-Fi details of a device type. */
    public static NetConfigActivity open(String userName, String type) {
        Activity main = AppDriver.signIn(userName);
        AppDriver.click(main, R.id.iv_add_device);
        DeviceTypeListActivity types = AppDriver.waitForScreen(main, DeviceTypeListActivity.class);
        Screens.tap(types, type);
        NetConfigDeviceResetActivity reset = AppDriver.waitForScreen(types, NetConfigDeviceResetActivity.class);
        AppDriver.click(reset, R.id.next_btn);
        return AppDriver.waitForScreen(reset, NetConfigActivity.class);
    }
}
