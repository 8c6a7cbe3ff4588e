package com.tellaza.aiot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.DeviceInfoListTool;
import com.tellaza.aiot.data.bean.AuthBean;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.data.remote.DeviceService;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.push.UmengPushManager;
import com.tellaza.aiot.ui.alarm.AlarmActivity;
import com.tellaza.aiot.ui.device.member.DeviceMemberManagerActivity;
import com.tellaza.aiot.ui.main.MainActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tellaza.aiot.ui.widget.dialog.ShareDeviceDialog;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import hosts.Hosts;
import hosts.device.AlarmHub;
import hosts.rest.UserApi;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Service controllers keyed by class name, filled by runStartedServices and cleared before
     * each test here.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows with every start command and is never reset, so each start gets a new id, as Android
     * gives.
     */
    private static int startId;

    @Before
    public void noServicesYet() {
        services.clear();
    }

    /** Runs the services the app started, as Android does: one instance a service, created once. */
    public static void runStartedServices() {
        Intent intent;
        // Runs until no started intent is left, so services started while another runs are picked
        // up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Intent start = intent;
            // The first intent for a class builds and creates its service; later ones reuse that
            // controller and only deliver onStartCommand with the new intent.
            services.computeIfAbsent(start.getComponent().getClassName(), name -> {
                try {
                    return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), start).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }).withIntent(start).startCommand(0, ++startId);
            // Runs what the start posted to the main thread, which may start further services.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The running instance of a service the app started. */
    public static <T extends Service> T service(Class<T> type) {
        // A service never started has no entry, and the call fails with a NullPointerException.
        return type.cast(services.get(type.getName()).get());
    }

    /** A push message as the account server sends it (MessageBean's JSON). */
    static String message(String title, int openType, int sound, String parameter) {
        // The parameter is spliced in as raw JSON. message("SOS", 7, 1, "null") gives
        // {"title":"SOS","msg":"SOS now","opentype":7,"dialog":1,"sound":1,"parameter":null}. The
        // tests look for the msg text, title plus " now".
        return "{\"title\":\"" + title + "\",\"msg\":\"" + title + " now\",\"opentype\":" + openType + ",\"dialog\":1,\"sound\":"
                + sound + ",\"parameter\":" + parameter + "}";
    }

    @Test
    public void fcmTokenIsKeptAndItsMessageAsksOnTheScreenAndItsNotificationOpensTheWebPage() throws Exception {
        Activity main = AppDriver.signIn("push-fcm");
        GoogleMessageService fcm = Robolectric.setupService(GoogleMessageService.class);
        // A NEW_TOKEN intent hands the service a fresh token, which must land in MMKV under
        // fireBase_token.
        fcm.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        assertEquals("fcm-token-1", MMKV.defaultMMKV().decodeString("fireBase_token"));

        String url = Hosts.rest.url() + "help.html";
        // A RECEIVE intent carries the app's message in its json extra; opentype 1 with a url
        // parameter.
        fcm.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("json", message("Door opened", 1, 0, "{\"url\":\"" + url + "\"}")));
        runStartedServices();
        // The screen's description is the failure message, so a failing run shows what was on
        // screen.
        assertTrue(AppDriver.describe(main), AppDriver.describe(main).contains("Door opened now"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("messages", notification.getChannelId());
        // Sending the content intent plays the tap; the services it starts must run before the web
        // screen opens.
        notification.contentIntent.send();
        runStartedServices();
        Activity web = AppDriver.waitForScreen(main, WebActivity.class);
        // The tapped message's url reaches the web screen unchanged.
        assertEquals(url, web.getIntent().getStringExtra("INTENT_EXTRA_DATA"));
    }

    @Test
    public void umengTokenIsKeptAndItsSosRingsOverOtherAppsAndRefreshesTheDeviceList() throws Exception {
        Activity main = AppDriver.signIn("push-umeng");
        // Sign-in registered with Umeng, and its token is the one saved under umeng_token.
        assertNotNull(UmengPushManager.mDeviceToken);
        assertEquals(UmengPushManager.mDeviceToken, MMKV.defaultMMKV().decodeString("umeng_token"));
        // Waits for the first device fetch to cache an empty list, so the device added next can
        // only appear through a later refresh.
        AppDriver.waitUntil(() -> "[]".equals(MMKV.defaultMMKV().decodeString("device_list")));
        Hosts.rest.devices.add(Hosts.rest.users.account("push-umeng"), "UMHUB0001", 1, "Hall alarm", 1);
        // Lets the app draw over other apps, which the SOS overlay needs.
        ShadowSettings.setCanDrawOverlays(true);
        List<DataSource> sounds = new ArrayList<>();
        // Records every sound the app plays; each reports a length of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });

        Context app = RuntimeEnvironment.getApplication();
        // The Umeng body names the sos sound, and its custom field holds the app's message with
        // opentype 7.
        UMessage sos = new UMessage(new JSONObject().put("body", new JSONObject().put("title", "SOS").put("text", "SOS pressed")
                .put("sound", "sos").put("custom", message("SOS", 7, 1, "null"))));
        PushAgent.getInstance(app).getMessageHandler().handleMessage(app, sos);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sos channel's sound is the app's raw sos resource.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sos), manager.getNotificationChannel("sos").getSound());
        assertEquals("sos", shadowOf(manager).getAllNotifications().get(0).getChannelId());

        runStartedServices();
        View overlay = overlay();
        assertEquals("SOS now", ((TextView) overlay.findViewById(R.id.textview_content)).getText().toString());
        // Exactly one sound plays for one SOS.
        assertEquals("the SOS sound rings", 1, sounds.size());
        overlay.findViewById(R.id.textview_confirm).performClick();
        // Confirming the overlay starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Passes once the cached list has been fetched again from the account server.
        AppDriver.waitUntil(() -> uids(DeviceInfoListTool.getDeviceList()).contains("UMHUB0001"));
    }

    @Test
    public void huaweiTokenIsKeptAndItsTappedShareOfferIsAgreed() throws Exception {
        UserApi.Account owner = Hosts.rest.users.addAccount("push-hw-owner", "secret1");
        // The camera belongs to another account, which shares it with the signed-in one below.
        Hosts.rest.devices.add(owner, "HWCAM0001", 2, "Porch camera", 1);
        AppDriver.signIn("push-hw");
        Context app = RuntimeEnvironment.getApplication();
        // The registration broadcast carries the token as bytes; the app saves it as text under
        // huawei_token.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION")
                .putExtra("device_token", "hw-token-1".getBytes()).putExtra("belongId", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", MMKV.defaultMMKV().decodeString("huawei_token"));

        // The owner offers the camera from the owner's phone; the offer's notification is tapped.
        DeviceService devices = AppInjector.component.serviceManager().getDeviceService();
        // The share is made through the app's own DeviceService with the owner's token, as from
        // the owner's phone, and blocks until the server has it.
        devices.shareDevice(token(owner), "HWCAM0001", "push-hw", 0).blockingGet();
        // opentype 6 is a share offer; its parameter names the camera, the offering user and the
        // authority.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").putExtra("pushMsg",
                message("Share request", 6, 0, "{\"UID\":\"HWCAM0001\",\"ToUser\":\"push-hw-owner\",\"Authority\":0}")));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        Dialog offer = AppDriver.dialog();
        assertTrue(offer instanceof ShareDeviceDialog);
        // Agreeing goes to the account server; the check below reads the list with the receiving
        // account's own token.
        offer.findViewById(R.id.confirm).performClick();
        String mine = token(Hosts.rest.users.account("push-hw"));
        AppDriver.waitUntil(() -> uids(devices.getDeviceList(mine).blockingGet().getAllDevices()).contains("HWCAM0001"));
    }

    @Test
    public void tappedUmengNotificationOpensTheDevicesMembers() throws Exception {
        AppDriver.signIn("push-tap");
        // The device is added after sign-in fetched the list, so the app is started again to fetch
        // it anew.
        Hosts.rest.devices.add(Hosts.rest.users.account("push-tap"), "TAPHUB001", 1, "Hall alarm", 1);
        // Starting again finds the app's process running, so nothing is created anew and the main
        // screen is reached again.
        Activity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        AppDriver.waitUntil(() -> uids(DeviceInfoListTool.getDeviceList()).contains("TAPHUB001"));

        Context app = RuntimeEnvironment.getApplication();
        // A tap with opentype 4 and a listed UID must open the members screen for that device.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, umeng("Alarm hub", message("New member", 4, 0, "{\"UID\":\"TAPHUB001\"}")));
        runStartedServices();
        DeviceMemberManagerActivity members = AppDriver.waitForScreen(main, DeviceMemberManagerActivity.class);
        // The screen receives the device's bean, not just its uid.
        assertEquals("TAPHUB001", ((DeviceInfoBean) members.getIntent().getSerializableExtra("DEVICE_DATA")).getUid());
    }

    @Test
    public void tappedMessageForADeviceNotInTheListSaysSoAndOpensNothing() throws Exception {
        AppDriver.signIn("push-nodevice");
        Context app = RuntimeEnvironment.getApplication();
        // NOSUCH001 is in no list of this account, so the app shows a toast and opens no screen.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, umeng("Alarm", message("Alarm", 2, 0, "{\"UID\":\"NOSUCH001\"}")));
        runStartedServices();
        AppDriver.waitUntil(() -> app.getString(R.string.device_not_found).equals(latestToast()));
        // next() returns null when no screen was started.
        assertNull(AppDriver.next());
    }

    @Test
    public void tappedDeviceMessageWithoutItsParameterOpensNothing() throws Exception {
        AppDriver.signIn("push-noparam");
        Context app = RuntimeEnvironment.getApplication();
        // A device message whose parameter is JSON null opens nothing.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, umeng("Alarm", message("Alarm", 2, 0, "null")));
        runStartedServices();
        assertNull(AppDriver.next());
    }

    @Test
    public void userTopicAlarmRingsOnTheScreenAndOpensTheSubscribedHub() throws Exception {
        AppDriver.signIn("push-mqtt");
        UserApi.Account me = Hosts.rest.users.account("push-mqtt");
        Hosts.rest.devices.add(me, "MQHUB0001", 1, "Hall alarm", 1);
        AlarmHub hub = new AlarmHub("MQHUB0001");
        // The hub comes online on the broker before the app starts again.
        hub.online();
        // Starting again fetches the list that now holds the hub, as in the Umeng tap test.
        Activity main = AppDriver.waitForScreen(AppDriver.start(), MainActivity.class);
        AppDriver.waitUntil(() -> uids(DeviceInfoListTool.getDeviceList()).contains("MQHUB0001"));
        List<DataSource> sounds = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });

        // The account server tells the user's topic of the hub's SOS (retained for the app's
        // subscription, which may come later).
        MqttClient server = new MqttClient(System.getProperty("aiot.mqtt.url"), "push-mqtt-server", new MemoryPersistence());
        server.connect();
        // Dropping the message's opening brace and prefixing {"Cmd":6666, yields one object,
        // {"Cmd":6666,"title":"SOS",...}. It is published with QoS 0 and retained.
        server.publish("user/" + me.userId, ("{\"Cmd\":6666," + message("SOS", 2, 1, "{\"UID\":\"MQHUB0001\"}").substring(1)).getBytes(), 0, true);
        AppDriver.waitUntil(() -> {
            // The MQTT delivery may start services, so they run on each poll until the dialog
            // shows.
            runStartedServices();
            return AppDriver.describe(main).contains("SOS now");
        });
        server.disconnect();
        assertEquals("the SOS sound rings", 1, sounds.size());
        // Confirming the alarm dialog opens the alarm screen for the hub named in the message.
        AppDriver.dialog().findViewById(R.id.confirm_text).performClick();
        AlarmActivity alarm = AppDriver.waitForScreen(main, AlarmActivity.class);
        assertEquals("MQHUB0001", ((DeviceInfoBean) alarm.getIntent().getSerializableExtra("DEVICE_DATA")).getUid());
        // The app must also have subscribed to the hub and seen it online.
        AppDriver.waitUntil(() -> MqttManager.getInstance().isOnline("MQHUB0001"));
        // The hub goes offline at the end of the test.
        hub.offline();
    }

    /** The text of the last toast, shown plain or in the utilities' own view. */
    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with no view of its own is plain, and its text comes from the shadow; one with a
        // view carries its text in the message field.
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        TextView text = toast.getView().findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** A Umeng message that carries the app's message in its custom field. */
    private static UMessage umeng(String title, String custom) throws Exception {
        // The app's message travels as text in the custom field; title and text carry only the
        // title.
        return new UMessage(new JSONObject().put("body", new JSONObject().put("title", title).put("text", title).put("custom", custom)));
    }

    private static String token(UserApi.Account account) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(Hosts.rest.users.authBean(account)), AuthBean.class).getToken();
    }

    private static List<String> uids(List<DeviceInfoBean> devices) {
        List<String> uids = new ArrayList<>();
        for (DeviceInfoBean device : devices) {
            uids.add(device.getUid());
        }
        return uids;
    }

    /** The window the app shows over other apps (WindowsDialog). */
    private static View overlay() {
        // Searches every window root for the one showing the confirm button; the first match is
        // returned.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.textview_confirm) != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no overlay window");
    }
}
