package com.tellaza.aiot.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.device.Screens;

import hosts.Hosts;
import hosts.device.AlarmHub;
import hosts.rest.DeviceApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The alarm hub's panel, opened from the home screen's card, with the broker and the hub stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AlarmActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void openingAndPullingShowTheHubsStatus() {
        AlarmHub hub = new AlarmHub("HUB-OPEN");
        hub.battery = 60;
        hub.online();
        AlarmActivity panel = openPanel(signInWithHub("alarm-open", hub), hub);
        AppDriver.waitUntil(() -> text(panel, R.id.tv_battery_value).equals("60%"));
        assertEquals("80%", text(panel, R.id.tv_signal_value));

        hub.battery = 200;
        hub.signal = 40;
        // pulled (again, as a user would) until the new status shows: each pull also shows the
        // saved one, which may come in last
        SmartRefreshLayout refresh = panel.findViewById(R.id.refreshLayout);
        AppDriver.waitUntil(() -> text(panel, R.id.tv_signal_value).equals("40%") || refresh.autoRefresh() && false);
        assertEquals("...", text(panel, R.id.tv_battery_value));
    }

    @Test
    public void armDisarmHomeAndSosSetTheHubsState() {
        AlarmHub hub = new AlarmHub("HUB-ARM");
        hub.online();
        AlarmActivity panel = openPanel(signInWithHub("alarm-arm", hub), hub);
        int[][] taps = {
                {R.id.iv_arm_btn, 1, R.id.iv_arm_btn, R.drawable.ic_alarm_arm_selected},
                {R.id.iv_home_btn, 2, R.id.iv_home_btn, R.drawable.ic_alarm_home_selected},
                {R.id.iv_alarm, 3, R.id.iv_arm_btn, R.drawable.ic_alarm_arm},
                {R.id.iv_disArm_btn, 0, R.id.iv_disArm_btn, R.drawable.ic_alarm_disarm_selected}};
        for (int[] tap : taps) {
            AppDriver.click(panel, tap[0]);
            AppDriver.waitUntil(() -> hub.status == tap[1] && image(panel, tap[2]) == tap[3] && AppDriver.dialog() == null);
            assertEquals(tap[1] == 3 ? 1 : 0, hub.siren);
        }
    }

    /** The phone button asks for the phone permission, and dials the hub's SIM number once it is granted. */
    @Test
    public void thePhoneButtonDialsTheHubsSimNumber() {
        AlarmHub hub = new AlarmHub("HUB-CALL");
        hub.online();
        AlarmActivity panel = openPanel(signInWithHub("alarm-call", hub), hub);
        AppDriver.click(panel, R.id.iv_call_phone);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(panel).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.click(panel, R.id.iv_call_phone);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    /**
     * A hub that drops off tells the open panel (Cmd 8000: device not found); opened again, the
     * panel shows the status saved in the database, and the hub's silence ends in the offline
     * message after ten seconds.
     */
    @Test
    public void aHubThatDoesNotAnswerShowsTheOfflineMessage() {
        AlarmHub hub = new AlarmHub("HUB-GONE");
        hub.battery = 60;
        hub.online();
        MainActivity main = signInWithHub("alarm-gone", hub);
        AlarmActivity panel = openPanel(main, hub);
        AppDriver.waitUntil(() -> text(panel, R.id.tv_battery_value).equals("60%"));

        hub.offline();
        AppDriver.waitUntil(() -> "Device not found".equals(ShadowToast.getTextOfLatestToast()));

        AlarmActivity again = openPanel(main, hub);
        AppDriver.waitUntil(() -> text(again, R.id.tv_battery_value).equals("60%"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("The device is offline", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Signs a new account in and lets the app connect to the broker; binds it the hub (in its first
     * room, with a SIM card and sensors) and opens the app again, on the home screen.
     */
    public static MainActivity signInWithHub(String userName, AlarmHub hub) {
        AppDriver.signIn(userName);
        AppDriver.waitUntil(() -> MqttManager.getInstance().getMqttAndroidClient().isConnected());
        DeviceApi.Device device = Hosts.rest.devices.add(Hosts.rest.users.account(userName), hub.uid, 1, "Hub " + hub.uid, 1);
        device.SimNumber = "5550100";
        device.isSensor = 1;
        return AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
    }

    /** Taps the hub's card on the home screen. */
    private static AlarmActivity openPanel(MainActivity main, AlarmHub hub) {
        Screens.tap(main, "Hub " + hub.uid);
        return AppDriver.waitForScreen(main, AlarmActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawable resource an image view shows. */
    public static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static int image(Activity activity, int id) {
        return image(activity.findViewById(id));
    }
}
