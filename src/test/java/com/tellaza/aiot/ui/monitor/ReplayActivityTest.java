package com.tellaza.aiot.ui.monitor;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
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
        monitor.findViewById(2131296610).performLongClick();
        ReplayActivity replay = AppDriver.waitForScreen(monitor, ReplayActivity.class);

        AppDriver.waitUntil(() -> LocalDate.now().atTime(1, 0).equals(camera.seekTime));
        MonitorDriver.drawPicture(today.id);
        TimeRuleView ruler = replay.findViewById(R.id.timerule);
        assertEquals(3600, ruler.getTimePartList().get(0).startTime);

        AppDriver.click(replay, R.id.action_search);
        View calendar = AppDriver.dialog().getWindow().getDecorView();
        if (yesterday.getMonth() != LocalDate.now().getMonth()) {
            ((MaterialCalendarView) calendar.findViewById(R.id.materialCalendarView)).goToPrevious();
        }
        AppDriver.waitUntil(() -> JJHomeMonitorActivityTest.dottedDay(calendar, String.valueOf(yesterday.getDayOfMonth())) != null);
        JJHomeMonitorActivityTest.dottedDay(calendar, String.valueOf(yesterday.getDayOfMonth())).performClick();
        calendar.findViewById(R.id.tv_ok).performClick();
        AppDriver.waitUntil(() -> yesterday.atTime(13, 0).equals(camera.seekTime));
        assertEquals(earlier.id, camera.seekRecord);
        MonitorDriver.drawPicture(earlier.id);
    }
}
