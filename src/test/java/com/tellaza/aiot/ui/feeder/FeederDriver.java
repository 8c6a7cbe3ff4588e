package com.tellaza.aiot.ui.feeder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.device.Device;

/**
 * What the feeder's tests share: a new account with a feeder bound and online, opened from the
 * home screen.
 */
public final class FeederDriver {

    /** The home screen and the device of the last sign-in. */
    public static MainActivity main;
    public static Device feeder;

    private FeederDriver() {
    }

    /**
     * Signs a new account in and lets the app connect to the broker; binds it the device (of the
     * type, in its first room), brings it online and opens the app again, on the home screen.
     */
    public static MainActivity signInWith(String userName, Device device, int devType) {
        AppDriver.signIn(userName);
        AppDriver.waitUntil(() -> MqttManager.getInstance().getMqttAndroidClient().isConnected());
        Hosts.rest.devices.add(Hosts.rest.users.account(userName), device.uid, devType, "Feeder " + device.uid, 1);
        device.online();
        feeder = device;
        return main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
    }

    /** Signs in with a feeder of the type and taps its card on the home screen. */
    public static FeederActivity openFeeder(String userName, Device device, int devType) {
        FeederActivity home = open(signInWith(userName, device, devType), device);
        // the feeder's answer shown and the refresh's spinner gone, as a user sees before going on:
        // the plan screen asks the same command, and the app keeps one callback a command
        View spinner = ((ViewGroup) home.findViewById(R.id.smart_refresh_layout)).getChildAt(0);
        AppDriver.waitUntil(() -> !text(home, R.id.remark_text).isEmpty() && spinner.getVisibility() == View.GONE);
        return home;
    }

    /** Taps the device's card on the home screen; returns the screen it opens. */
    public static <T extends Activity> T open(MainActivity main, Device device, Class<T> screen) {
        Screens.tap(main, "Feeder " + device.uid);
        return AppDriver.waitForScreen(main, screen);
    }

    public static FeederActivity open(MainActivity main, Device device) {
        return open(main, device, FeederActivity.class);
    }

    /** The text a view of a screen shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the item with the text in the list dialog showing. */
    public static void choose(String item) {
        ListView list = ((AlertDialog) AppDriver.dialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.settle(0);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The device a screen was asked to open with. */
    public static DeviceInfoBean device(Intent intent) {
        return (DeviceInfoBean) intent.getSerializableExtra("DEVICE_DATA");
    }

    /** A plan as the app sends it: switched on, Week bit 0 Monday. */
    public static JsonObject plan(int hour, int minute, int packet, int week) {
        JsonObject plan = new JsonObject();
        plan.addProperty("Hour", hour);
        plan.addProperty("Minute", minute);
        plan.addProperty("Packet", packet);
        plan.addProperty("On-Off", 1);
        plan.addProperty("Week", week);
        return plan;
    }
}
