/*
 * Runs a camera's smart-config set-up: it fakes a Wi-Fi scan, picks the hosts' network from the
 * list, sends it with its password, and checks that the wait screen hands the answering device's
 * UID to the binding screen. The network helper builds the scan entries that the WifiManager
 * shadow returns.
 */
package com.tellaza.aiot.ui.netconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;

import hosts.Hosts;
import hosts.netconfig.NewDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WifiSmartNetConfigActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * The Wi-Fi picked from the list is broadcast by ESP-Touch; the device joins it, answers, and
     * the wait screen opens the binding of the device.
     */
    @Test
    public void smartConfigReachesTheDeviceAndOpensItsBinding() {
        NetConfigActivity wifi = NetConfigActivityTest.open("netconfig-smart", "Camera");
        // There are two networks, one at 5180 MHz in the 5 GHz band and the hosts' SSID at 2437
        // MHz, channel 6 of 2.4 GHz; the test taps the second by its name.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setScanResults(Arrays.asList(network("Home-5G", 5180), network(Hosts.netconfig.ssid, 2437)));
        // This control opens the list of scanned networks from which the SSID is tapped.
        AppDriver.click(wifi, R.id.activity_config_down_element);
        Screens.tap(wifi, Hosts.netconfig.ssid);
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, Hosts.netconfig.password);
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        WifiSmartNetConfigActivity smart = AppDriver.waitForScreen(wifi, WifiSmartNetConfigActivity.class);

        // ESP-Touch carries no account, so only its reply tells the app
        NewDevice device = Hosts.netconfig.newDevice("5ccf7f0a1b2c", null);
        // The device exists before next is pressed, so its reply can reach the wait screen.
        AppDriver.click(smart, R.id.smart_config_next_btn);
        NetConfigWaitConnectActivity wait = AppDriver.waitForScreen(smart, NetConfigWaitConnectActivity.class);
        BindDeviceActivity bind = AppDriver.waitForScreen(wait, BindDeviceActivity.class);
        assertEquals(device.uid, bind.getIntent().getStringExtra("DEVICE_UID"));
    }

    /**
     * Builds a scan entry with the public constructor and fields set directly; both entries share
     * one fixed BSSID and differ only in SSID and frequency.
     */
    private static ScanResult network(String ssid, int frequency) {
        ScanResult network = new ScanResult();
        network.SSID = ssid;
        network.BSSID = "a0:b1:c2:d3:e4:f5";
        network.frequency = frequency;
        return network;
    }
}
