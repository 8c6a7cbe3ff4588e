/*
 * Drives a camera pet feeder's sound-wave set-up into the wait screen and checks two ways that
 * wait can fail. One is a three-minute timeout measured on Robolectric's main-looper clock. The
 * other is a non-success report that a test MQTT client, posing as the device, publishes to the
 * user's topic. Both tests reach the wait screen through NetConfigActivityTest.open and type a
 * wrong password, so the host's device never joins by itself. The computation-scheduler handler
 * set in the first test is static RxJava state, and the @After reset keeps it out of every later
 * test.
 */
package com.tellaza.aiot.ui.netconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.netconfig.select.SelectNetConfigActivity;
import com.tellaza.aiot.ui.netconfig.sound.NetConfigWithSoundActivity;

import hosts.Hosts;
import hosts.netconfig.NewDevice;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The wait for the device. The wait screen counts on RxJava's computation scheduler, here the main
 * looper's, and RxJava reads Robolectric's clock (instrumented), so that the three minutes pass on
 * that clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "io.reactivex")
public class NetConfigWaitConnectActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void schedulers() {
        // Removes the handler that sends the computation scheduler to the main thread, so later
        // tests in the same JVM get RxJava's own schedulers back.
        RxJavaPlugins.reset();
    }

    /**
     * A device told a wrong password never joins: after three minutes the wait offers the other
     * modes, which are those the device type's flags allow, and one of them starts with the same
     * Wi-Fi.
     */
    @Test
    public void nothingInTimeOffersTheTypesOtherModes() {
        // This type's set-up goes through the sound-wave screen, which the following waitForScreen
        // expects.
        NetConfigActivity wifi = NetConfigActivityTest.open("netconfig-timeout", "Pet feeder with camera");
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, Hosts.netconfig.ssid);
        // The wrong password keeps the device from joining, so only the timeout can end this wait.
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, "not-the-password");
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        NetConfigWithSoundActivity sound = AppDriver.waitForScreen(wifi, NetConfigWithSoundActivity.class);
        // The device is created before the sound is sent so that it is there to hear it; its
        // password field then shows what the sound carried.
        NewDevice device = Hosts.netconfig.newDevice("a4cf12000001", null);
        AppDriver.click(sound, R.id.next_btn);
        AppDriver.click(sound, R.id.send_btn);
        // Both parts are needed: the device must have heard the wrong password, and the screen
        // must have enabled next again after sending.
        AppDriver.waitUntil(() -> "not-the-password".equals(device.password) && sound.findViewById(R.id.next_btn).isEnabled());

        // Installed only now, just before the wait screen opens, so the earlier steps keep the
        // normal computation scheduler and only the wait's timing runs on the main looper.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> AndroidSchedulers.mainThread());
        AppDriver.click(sound, R.id.next_btn);
        NetConfigWaitConnectActivity wait = AppDriver.waitForScreen(sound, NetConfigWaitConnectActivity.class);
        // 179 seconds is one short of three minutes, so the failure must not be showing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertNull(Screens.find(wait, "Network set-up failed"));
        // One more second makes 180, which crosses the limit and brings up the failure with its
        // "Other mode" choice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(wait, "Other mode");

        SelectNetConfigActivity select = AppDriver.waitForScreen(wait, SelectNetConfigActivity.class);
        AppDriver.waitUntil(() -> Screens.find(select, "Sound wave") != null);
        // Quick connect is missing because this type's flags do not allow it, while sound wave is
        // offered.
        assertNull(Screens.find(select, "Quick connect"));
        Screens.tap(select, "Hotspot (AP) mode");
        ApNetConfigActivity ap = AppDriver.waitForScreen(select, ApNetConfigActivity.class);
        assertEquals(false, ap.isFinishing());
        // The non-null extra is the Wi-Fi that the hotspot screen carries over from the details
        // screen.
        assertNotNull(ap.getIntent().getSerializableExtra("INTENT_EXTRA_DATA"));
    }

    /** A device's report on the user's topic that is not a success (Cmd 200) ends the wait as failed, and nothing is bound. */
    @Test
    public void aReportThatIsNotASuccessEndsTheWaitAsFailed() throws Exception {
        // Its own account gives this test its own user topic, apart from the other test's.
        NetConfigActivity wifi = NetConfigActivityTest.open("netconfig-failed", "Pet feeder with camera");
        AppDriver.type(wifi, R.id.activity_config_wifi_name_edit, Hosts.netconfig.ssid);
        AppDriver.type(wifi, R.id.activity_config_wifi_password_edit, "not-the-password");
        AppDriver.click(wifi, R.id.activity_config_wifi_send_btn);
        NetConfigWithSoundActivity sound = AppDriver.waitForScreen(wifi, NetConfigWithSoundActivity.class);
        AppDriver.click(sound, R.id.next_btn);
        AppDriver.click(sound, R.id.send_btn);
        AppDriver.waitUntil(() -> sound.findViewById(R.id.next_btn).isEnabled());
        AppDriver.click(sound, R.id.next_btn);
        NetConfigWaitConnectActivity wait = AppDriver.waitForScreen(sound, NetConfigWaitConnectActivity.class);

        // The client id is the device UID, and the broker URL comes from the aiot.mqtt.url system
        // property.
        MqttClient device = new MqttClient(System.getProperty("aiot.mqtt.url"), "a4cf12000002", new MemoryPersistence());
        device.connect();
        // Cmd 1 is simply a value other than 200, so the app must treat the report as a failure.
        byte[] report = "{\"Cmd\":1,\"UUID\":\"a4cf12000002\"}".getBytes(StandardCharsets.UTF_8);
        // The topic is "user/" followed by the account's user id, which is the topic the report
        // must reach.
        String topic = "user/" + Hosts.rest.users.account("netconfig-failed").userId;
        // told until the app's subscription, made at sign-in, hears it
        AppDriver.waitUntil(() -> {
            try {
                // QoS 0 without retain means a publish sent before the app subscribes is lost, so
                // the lambda publishes again on every poll until the failure shows.
                device.publish(topic, report, 0, false);
            } catch (MqttException e) {
                // The lambda cannot throw the checked MqttException, so it is wrapped in an
                // unchecked one, which fails the wait.
                throw new IllegalStateException(e);
            }
            return Screens.find(wait, "Network set-up failed") != null;
        });
        device.disconnect();
        // No screen opened after the failure, so no binding was started.
        assertNull(AppDriver.next());
    }
}
