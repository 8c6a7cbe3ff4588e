/*
 * Runs a camera pet feeder's sound-wave set-up end to end, from the typed Wi-Fi through sending
 * and waiting to the binding screen. It then checks three outcomes: the bound UID, that the
 * device's owner is the signed-in account's user id, and that the app answered the device's
 * announcement.
 */
package com.tellaza.aiot.ui.netconfig.sound;

import static org.junit.Assert.assertEquals;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivity;
import com.tellaza.aiot.ui.netconfig.NetConfigActivityTest;
import com.tellaza.aiot.ui.netconfig.NetConfigWaitConnectActivity;

import hosts.Hosts;
import hosts.netconfig.NewDevice;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetConfigWithSoundActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * The Wi-Fi and the account are played to the device as sound; the device joins and
     * announces itself to the account, and the wait screen opens its binding.
     */
    @Test
    public void theSoundWaveTellsTheDeviceAndItsAnnouncementOpensItsBinding() {
        NetConfigActivity wifi = NetConfigActivityTest.open("netconfig-sound", "Pet feeder with camera");
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, Hosts.netconfig.ssid);
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, Hosts.netconfig.password);
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        NetConfigWithSoundActivity sound = AppDriver.waitForScreen(wifi, NetConfigWithSoundActivity.class);

        // The device is created before the sound is sent, so it hears both the Wi-Fi and the
        // account.
        NewDevice device = Hosts.netconfig.newDevice("a4cf12345678", null);
        AppDriver.click(sound, R.id.next_btn);
        AppDriver.click(sound, R.id.send_btn);
        // The test moves on only once the screen has enabled next again after the send.
        AppDriver.waitUntil(() -> sound.findViewById(R.id.next_btn).isEnabled());
        AppDriver.click(sound, R.id.next_btn);
        NetConfigWaitConnectActivity wait = AppDriver.waitForScreen(sound, NetConfigWaitConnectActivity.class);
        BindDeviceActivity bind = AppDriver.waitForScreen(wait, BindDeviceActivity.class);
        assertEquals(device.uid, bind.getIntent().getStringExtra("DEVICE_UID"));
        // The owner matches only if the sound carried this account's user id to the device.
        assertEquals(Hosts.rest.users.account("netconfig-sound").userId, device.owner);
        // the app answered the device's announcement
        AppDriver.waitUntil(() -> device.answered);
    }
}
