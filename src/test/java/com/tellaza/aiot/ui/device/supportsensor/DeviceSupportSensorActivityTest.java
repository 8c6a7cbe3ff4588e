/*
 * Checks binding a door sensor to a gateway. The account has a camera of type 2 and a hub of type
 * 1. The sensor's UID is typed after Door sensor is chosen. The gateway screen must offer the hub
 * but not the camera. The bound sensor must then carry the hub's UID as its DevUID on the hosts.
 */
package com.tellaza.aiot.ui.device.supportsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.bind_device.BindingIMEIActivity;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.device.bind.BindDeviceActivity;
import com.tellaza.aiot.ui.device.room.RoomListActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;

import hosts.Hosts;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSupportSensorActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void aSensorIsBoundToTheGatewayPicked() {
        MainActivity main = Screens.signInWith("gateway1@example.com", "CAM-GW-1", 2, "Porch camera", "HUB-GW-1", 1, "Hall hub");
        AppDriver.click(main, R.id.iv_add_device);
        DeviceTypeListActivity types = AppDriver.waitForScreen(main, DeviceTypeListActivity.class);
        Screens.tap(types, "Door sensor");
        ScanQRCodeActivity scan = AppDriver.waitForScreen(types, ScanQRCodeActivity.class);
        AppDriver.click(scan, R.id.bt_add);
        BindingIMEIActivity uid = AppDriver.waitForScreen(scan, BindingIMEIActivity.class);
        AppDriver.type(uid, R.id.edt_device_uid, "DOOR-GW-1");
        AppDriver.click(uid, R.id.text_next_btn);

        // With a sensor type, the UID screen leads to the gateway picker instead of going straight
        // to the bind screen.
        DeviceSupportSensorActivity gateways = AppDriver.waitForScreen(uid, DeviceSupportSensorActivity.class);
        Screens.tap(gateways, "Hall hub");
        assertFalse(AppDriver.describe(gateways).contains("Porch camera"));
        AppDriver.click(gateways, R.id.nextBtn);
        BindDeviceActivity bind = AppDriver.waitForScreen(gateways, BindDeviceActivity.class);
        // The bind screen shows the picked gateway. A room is then chosen and handed back by
        // Screens.result.
        assertTrue(AppDriver.describe(bind).contains("Hall hub"));
        AppDriver.click(bind, R.id.device_room_layout);
        RoomListActivity rooms = AppDriver.waitForScreen(bind, RoomListActivity.class);
        Screens.tap(rooms, "Kitchen");
        AppDriver.click(rooms, R.id.button_select);
        Screens.result(rooms, bind);
        AppDriver.click(bind, R.id.bind_device);
        MainActivity home = AppDriver.waitForScreen(bind, MainActivity.class);

        DeviceApi.Device door = Hosts.rest.devices.device("DOOR-GW-1");
        // The sensor's DevUID holds the picked gateway's UID, the same tie signInWith makes for
        // sensors.
        assertEquals("HUB-GW-1", door.DevUID);
        assertEquals("Kitchen", door.RoomName);
        // The home screen must list the new sensor as Door sensor.
        AppDriver.waitUntil(() -> AppDriver.describe(home).contains("Door sensor"));
    }
}
