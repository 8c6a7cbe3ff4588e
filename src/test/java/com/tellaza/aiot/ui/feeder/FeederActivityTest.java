package com.tellaza.aiot.ui.feeder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.monitor.JJHomeMonitorActivity;

import hosts.Hosts;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feeder's home screen, opened from the home screen's card, with the broker and the feeder stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class FeederActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    @Test
    public void openingAndPullingShowTodaysPlan() {
        FeederActivity home = FeederDriver.openFeeder("feeder-home", fedToday("FEED-HOME"), 4);
        AppDriver.waitUntil(() -> FeederDriver.text(home, R.id.total_text).equals("1 meals planned today"));
        assertEquals("0 meals still to come today", FeederDriver.text(home, R.id.executed_text));
        assertEquals("98% of the food left", FeederDriver.text(home, R.id.remark_text));
        // a feeder without a camera shows no slider to the live view
        assertFalse(home.findViewById(R.id.change_level_seek_bar).isShown());

        ((Feeder) FeederDriver.feeder).fault = 1;
        // pulled once the refresh of the opening has ended
        AppDriver.waitUntil(((SmartRefreshLayout) home.findViewById(R.id.smart_refresh_layout))::autoRefresh);
        AppDriver.waitUntil(() -> FeederDriver.text(home, R.id.remark_text).equals("The food container is empty"));
    }

    /** Today's plan is kept in the database: opened again while the feeder is away, the screen shows it. */
    @Test
    public void aFeederOfflineShowsTheSavedPlan() {
        Feeder feeder = fedToday("FEED-SAVED");
        FeederActivity home = FeederDriver.openFeeder("feeder-saved", feeder, 4);
        AppDriver.waitUntil(() -> FeederDriver.text(home, R.id.remark_text).equals("98% of the food left"));
        feeder.offline();
        home.finish();

        FeederActivity again = FeederDriver.open(FeederDriver.main, feeder);
        AppDriver.waitUntil(() -> FeederDriver.text(again, R.id.remark_text).equals("98% of the food left"));
        assertEquals("1 meals planned today", FeederDriver.text(again, R.id.total_text));
    }

    /** A feeder with a camera (DevType 3) shows the camera area and its slider; the area opens the live view. */
    @Test
    public void theCameraAreaOpensTheLiveView() {
        FeederActivity home = FeederDriver.openFeeder("feeder-live", new Feeder("FEED-LIVE"), 3);
        assertTrue(home.findViewById(R.id.change_level_seek_bar).isShown());
        AppDriver.click(home, R.id.video_layout);
        Intent live = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(JJHomeMonitorActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("FEED-LIVE", FeederDriver.device(live).getUid());
    }

    /** A feeder that served its one plan (every day at 00:00, two portions) today. */
    static Feeder fedToday(String uid) {
        Feeder feeder = new Feeder(uid);
        feeder.clock -= 86400;
        feeder.plans.add(FeederDriver.plan(0, 0, 2, 127));
        return feeder;
    }
}
