package com.tellaza.aiot.ui.netconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

@RunWith(RobolectricTestRunner.class)
public class ApNetConfigActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** The hotspot step of a pet feeder's set-up, the home Wi-Fi typed in. */
    private static ApNetConfigActivity openAp(String user) {
        NetConfigActivity wifi = NetConfigActivityTest.open(user, "Pet feeder");
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, Hosts.netconfig.ssid);
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, Hosts.netconfig.password);
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        return AppDriver.waitForScreen(wifi, ApNetConfigActivity.class);
    }

    /** On the device's hotspot the app hands it the Wi-Fi; the device's answer, its UID, goes to the binding. */
    @Test
    public void apModeHandsTheDeviceTheWifiAndOpensItsBinding() {
        ApNetConfigActivity ap = openAp("netconfig-ap");

        NewDevice device = Hosts.netconfig.newDevice("18fe34a1b2c3", null);
        AppDriver.click(ap, R.id.tv_ap_net_config_next_btn);
        Screens.tap(ap, "OK");
        BindDeviceActivity bind = AppDriver.waitForScreen(ap, BindDeviceActivity.class);
        assertEquals(device.uid, bind.getIntent().getStringExtra("DEVICE_UID"));
        AppDriver.waitUntil(() -> device.joined);
    }

    /** When the phone is not on the device's hotspot, nobody answers: the failure shows and the screen stays for a retry. */
    @Test
    public void noDeviceAtTheGatewayShowsTheFailureAndStays() throws Exception {
        ApNetConfigActivity ap = openAp("netconfig-ap-none");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("aiot.ap.port", String.valueOf(closed.getLocalPort()));
        }
        try {
            AppDriver.click(ap, R.id.tv_ap_net_config_next_btn);
            AppDriver.waitUntil(() -> Screens.find(ap, "OK") != null);
        } finally {
            Hosts.netconfig.point();
        }
        assertNotNull(Screens.find(ap, ap.getString(R.string.ap_config_fail_text)));
        Screens.tap(ap, "OK");
        assertNull(AppDriver.next());
        assertFalse(ap.isFinishing());
    }

    /** A device that hangs up without an answer: the failure shows, as when nobody answers. */
    @Test
    public void aDeviceThatHangsUpUnansweredShowsTheFailure() throws Exception {
        ApNetConfigActivity ap = openAp("netconfig-ap-mute");
        try (ServerSocket mute = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("aiot.ap.port", String.valueOf(mute.getLocalPort()));
            new Thread(() -> {
                try (Socket socket = mute.accept()) {
                    socket.getInputStream().read();
                } catch (IOException e) {
                    // the app left
                }
            }).start();
            AppDriver.click(ap, R.id.tv_ap_net_config_next_btn);
            AppDriver.waitUntil(() -> Screens.find(ap, "OK") != null);
        } finally {
            Hosts.netconfig.point();
        }
        assertNotNull(Screens.find(ap, ap.getString(R.string.ap_config_fail_text)));
    }
}
