/*
 * Signs in with the always-running preference set and runs the services the app then starts. It
 * checks the keep-alive job service, its scheduled job and the daemon service. It then checks that
 * a screen-off broadcast is handled while the daemon runs, and that the Firebase job service stops
 * itself.
 */
package com.tellaza.aiot.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.firebase.jobdispatcher.JobService;
import com.tellaza.aiot.AppDriver;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepLiveJobServiceTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void mainScreenKeepsTheAppAliveWhenAllowedToRunAlways() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The preference is written before sign-in, so the app finds it as it starts.
        app.getSharedPreferences("hobeian", Context.MODE_PRIVATE).edit().putBoolean("allow_always_running", true).apply();
        AppDriver.signIn("keep-alive");
        // The services only run once started here; the foreground and job checks below depend on
        // it.
        PushServiceTest.runStartedServices();

        KeepLiveJobService keepLive = PushServiceTest.service(KeepLiveJobService.class);
        // Both services use the same foreground notification id.
        assertEquals(13691, shadowOf(keepLive).getLastForegroundNotificationId());
        // Job id 100 must be pending for KeepLiveJobService itself.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(100);
        assertEquals(KeepLiveJobService.class.getName(), job.getService().getClassName());
        DaemonService daemon = PushServiceTest.service(DaemonService.class);
        assertEquals(13691, shadowOf(daemon).getLastForegroundNotificationId());

        // While the daemon runs, the screen going off reaches the one-pixel receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Delivers the broadcast to registered receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's handling shows as a further broadcast with action _ACTION_SCREEN_OFF, which
        // the shadow records.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "_ACTION_SCREEN_OFF".equals(i.getAction())));

        // Google Play services' dispatcher runs the Firebase job, which ends at once.
        GoogleJobService google = Robolectric.buildService(GoogleJobService.class,
                new Intent(JobService.ACTION_EXECUTE).putExtra("tag", "sync")).create().startCommand(0, 1).get();
        // The service must have called stopSelf on its own.
        assertTrue(shadowOf(google).isStoppedBySelf());
    }
}
