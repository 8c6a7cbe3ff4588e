package com.tellaza.aiot.ui.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Instrumentation;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.jjhome.network.AudioPlayer;
import com.example.jjhome.network.PlayerManager;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.widget.TimeRuleView;

import hosts.Hosts;
import hosts.camera.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void theReplayScreenPlaysTodaysRecordThenTheDayChosen() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        Camera camera = Hosts.camera.add("CAMREPLAY", MonitorDriver.PASSWORD);
        Camera.Record today = camera.record(LocalDate.now().atTime(1, 0), 600);
        Camera.Record earlier = camera.record(yesterday.atTime(13, 0), 600);
        JJHomeMonitorActivity monitor = MonitorDriver.watch("replay-screen", "CAMREPLAY");
        monitor.findViewById(R.id.monitor_replay_img).performLongClick();
        ReplayActivity replay = AppDriver.waitForScreen(monitor, ReplayActivity.class);
        // as on Android, the live view stops under the replay screen
        Instrumentation android = InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(monitor);
        android.callActivityOnStop(monitor);

        AppDriver.waitUntil(() -> LocalDate.now().atTime(1, 0).equals(camera.seekTime));
        MonitorDriver.drawPicture(today.id);
        // the live view under it asks for today's records too, three times, half a second after
        // playing starts: the day is picked once the camera has had them, or their answers come last
        AppDriver.waitUntil(() -> camera.listings.get() >= 4);
        TimeRuleView ruler = replay.findViewById(R.id.timerule);
        assertEquals(3600, ruler.getTimePartList().get(0).startTime);

        JJHomeMonitorActivityTest.openDay(replay, R.id.action_search, yesterday);
        AppDriver.waitUntil(() -> yesterday.atTime(13, 0).equals(camera.seekTime));
        assertEquals(earlier.id, camera.seekRecord);
        MonitorDriver.drawPicture(earlier.id);

        // back: the replay screen closes over the live view, which plays live again
        replay.finish();
        android.callActivityOnPause(replay);
        android.callActivityOnRestart(monitor);
        android.callActivityOnStart(monitor);
        android.callActivityOnResume(monitor);
        android.callActivityOnStop(replay);
        android.callActivityOnDestroy(replay);
        MonitorDriver.drawPicture(0);
        assertEquals(PlayerManager.getInstance().views[0].getView(), ((ViewGroup) monitor.findViewById(R.id.monitor_video_layout)).getChildAt(0));
        AppDriver.waitUntil(() -> camera.viewers() == 1);
        // one sound player is left running: each new player stops the one that it replaces
        assertEquals(1, Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals(AudioPlayer.class.getName())))
                .count());
    }
}
