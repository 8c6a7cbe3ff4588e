/*
 * Drives the app from the feeder's home through its plan screen to the plan list, then checks what
 * the list shows and what the simulated feeder keeps after one toggle and two deletes. Each change
 * is awaited on both sides: the feeder's plans and the rows of the list's RecyclerView. openList
 * is public and static so that other tests can reach the list by the same taps.
 */
package com.tellaza.aiot.ui.feeder.plan.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.FeederDriver;
import com.tellaza.aiot.ui.feeder.plan.FeederPlanActivity;

import hosts.Hosts;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The feeder's plan list, opened from its plan screen. */
@RunWith(RobolectricTestRunner.class)
public class FeederPlanListActivityTest {

    @BeforeClass
    public static void hosts() {
        // Runs once for the class, so the hosts are running before any test signs in.
        Hosts.start();
    }

    /**
     * The plans show by time; one is switched off, another deleted, and the feeder keeps the rest.
     * After the last delete only the empty text shows, over the list.
     */
    @Test
    public void aPlanIsSwitchedOffAndAnotherDeleted() {
        Feeder feeder = new Feeder("FEED-LIST");
        // The 18:00 plan is added before the 08:30 one, so a first row reading 08:30 shows that
        // the list orders plans by time.
        feeder.plans.add(FeederDriver.plan(18, 0, 3, 127));
        feeder.plans.add(FeederDriver.plan(8, 30, 2, 127));
        FeederPlanListActivity list = openList("feeder-list", feeder);
        AppDriver.waitUntil(() -> Screens.find(list, "18:00") != null);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals("08:30", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_time)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.checkbox_on).performClick();
        // The clicked row is the 08:30 plan. The wait is on the feeder's stored flag, not on the
        // checkbox, and the 18:00 plan must stay on.
        AppDriver.waitUntil(() -> onOff(feeder, 0) == 0);
        assertEquals(1, onOff(feeder, 1));

        Screens.swipeOpen(list, "18:00").findViewById(R.id.btnDelete).performClick();
        AppDriver.dialog().findViewById(R.id.custom_dialog_confirm).performClick();
        // Waits on both the feeder and the list, so the checks below see the settled state.
        AppDriver.waitUntil(() -> feeder.plans.size() == 1 && rows.getChildCount() == 1);
        assertEquals(0, onOff(feeder, 0));
        // The plan that remains is the 08:30 one, still switched off, so the delete took the right
        // row and kept the toggle.
        assertEquals(8, feeder.plans.get(0).get("Hour").getAsInt());

        Screens.swipeOpen(list, "08:30").findViewById(R.id.btnDelete).performClick();
        AppDriver.dialog().findViewById(R.id.custom_dialog_confirm).performClick();
        AppDriver.waitUntil(() -> Screens.find(list, "No feeding plans yet") != null);
        Drawable cover = list.findViewById(R.id.emptyLayout).getBackground();
        // An opaque background on the empty layout hides any stale row drawn beneath it.
        assertTrue("the deleted row shows through", cover != null && cover.getOpacity() == PixelFormat.OPAQUE);
    }

    /**
     * Reads a plan's On-Off value while holding the feeder's monitor, so the read does not
     * interleave with other code that synchronizes on the same feeder. An index past the end of
     * the list throws.
     */
    static int onOff(Feeder feeder, int index) {
        synchronized (feeder) {
            return feeder.plans.get(index).get("On-Off").getAsInt();
        }
    }

    /** Signs in with the feeder and goes from its home to its plan screen and on to the plan list. */
    public static FeederPlanListActivity openList(String userName, Feeder feeder) {
        FeederActivity home = FeederDriver.openFeeder(userName, feeder, 4);
        AppDriver.click(home, R.id.feeder_button);
        FeederPlanActivity plan = AppDriver.waitForScreen(home, FeederPlanActivity.class);
        AppDriver.click(plan, R.id.btn_list);
        return AppDriver.waitForScreen(plan, FeederPlanListActivity.class);
    }
}
