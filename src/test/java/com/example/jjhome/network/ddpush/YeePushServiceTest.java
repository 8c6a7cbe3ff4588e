/*
 * Drives the app end to end under Robolectric against Hosts, a test server started once for the
 * class. The test expects a connectivity broadcast to start the push service. The service should
 * schedule a TickAlarmReceiver alarm and bring the push client online under the phone's device id.
 * A command-104 push must then come out as the "com.yeelens.event.boardcast" broadcast, limited to
 * this app's package, and be acknowledged. After the service's onDestroy, a second push must stay
 * unacknowledged.
 */
package com.example.jjhome.network.ddpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.example.jjhome.network.v.ValueSink;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.service.PushServiceTest;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YeePushServiceTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void networkStartsThePushClientAndTheServersCameraEventBecomesTheAppsBroadcast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Idling the main looper delivers the broadcast, and runStartedServices then runs whatever
        // services it started.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        PushServiceTest.runStartedServices();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's PendingIntent must point at TickAlarmReceiver.
        assertEquals(TickAlarmReceiver.class.getName(),
                shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

        // The server knows the phone by its device id, converted to bytes by NetworkUtils2.
        byte[] phone = NetworkUtils2.toBytes(DeviceIdProvider.getDeviceId(app));
        AppDriver.waitUntil(() -> Hosts.push.online(phone));
        Hosts.push.push(phone, 104, "CAMERA0000000001".getBytes());
        AppDriver.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.yeelens.event.boardcast".equals(i.getAction())));
        Intent event = shadowOf(app).getBroadcastIntents().stream().filter(i -> "com.yeelens.event.boardcast".equals(i.getAction())).findFirst().get();
        // The broadcast names this app's package, so only this app receives it.
        assertEquals(app.getPackageName(), event.getPackage());
        assertTrue(event.getBundleExtra("event_bundle").getSerializable("event_extra") instanceof ValueSink);
        // No pending acknowledgements left on the server means the client acknowledged the push.
        AppDriver.waitUntil(() -> Hosts.push.unacknowledged(phone) == 0);

        // the service's end closes its connection: a later message is not taken
        PushServiceTest.service(YeePushService.class).onDestroy();
        Hosts.push.push(phone, 104, "CAMERA0000000002".getBytes());
        // Waiting gives the message time to arrive; a count of 1 afterwards shows the closed
        // client never acknowledged it.
        AppDriver.settle(2000);
        assertEquals(1, Hosts.push.unacknowledged(phone));
    }
}
