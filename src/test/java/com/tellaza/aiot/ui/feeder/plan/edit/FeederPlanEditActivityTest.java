/*
 * Robolectric tests of the plan editor. The first test opens the plan list for a feeder that
 * already has an 08:30 plan. It adds a 19:15 plan with Monday and Wednesday cleared and three
 * portions, edits it to five, then tries a second 08:30 plan and expects the feeder's refusal,
 * reading the stored plans back after each step. The second test opens the editor from the plan
 * screen for an extra meal "Now". The meal is refused while the feeder reports fault 2 and served
 * once the fault is cleared. Helpers turn the time dialog's wheels, tap an amount and format the
 * plans.
 */
package com.tellaza.aiot.ui.feeder.plan.edit;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.device.Screens;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.FeederDriver;
import com.tellaza.aiot.ui.feeder.plan.FeederPlanActivity;
import com.tellaza.aiot.ui.feeder.plan.list.FeederPlanListActivity;
import com.tellaza.aiot.ui.feeder.plan.list.FeederPlanListActivityTest;

import hosts.Hosts;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Adding and editing a plan from the plan list, and an extra meal from the plan screen. */
@RunWith(RobolectricTestRunner.class)
public class FeederPlanEditActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * A meal at 19:15 every day but Mondays and Wednesdays, three portions, is added, then changed to five;
     * a meal at a time the feeder already has shows its refusal.
     */
    @Test
    public void aPlanIsAddedAndEdited() {
        Feeder feeder = new Feeder("FEED-EDIT");
        // 127 sets all seven weekday bits.
        feeder.plans.add(FeederDriver.plan(8, 30, 2, 127));
        FeederPlanListActivity list = FeederPlanListActivityTest.openList("feeder-edit", feeder);
        AppDriver.waitUntil(() -> Screens.find(list, "08:30") != null);

        FeederPlanEditActivity add = openEdit(list, R.id.add_button);
        pickTime(add, 19, 15);
        AppDriver.click(add, R.id.plan_repeat_time_layout);
        Screens.tap(add, "Mon");
        Screens.tap(add, "Wed");
        AppDriver.dialog().findViewById(R.id.confirm).performClick();
        portions(add, 3);
        AppDriver.click(add, R.id.feed_confirm_btn);
        AppDriver.waitUntil(add::isFinishing);
        // The new plan's Week is 127 minus Monday (bit 0, value 1) and Wednesday (bit 2, value 4):
        // 127 - 5 = 122. Values print from the JSON elements without padding, so 08:30 reads 8:30.
        assertEquals("[8:30 2 127 1, 19:15 3 122 1]", plans(feeder));

        Screens.back(add, list);
        AppDriver.waitUntil(() -> Screens.find(list, "19:15") != null);
        Screens.tap(list, "19:15");
        FeederPlanEditActivity edit = AppDriver.waitForScreen(list, FeederPlanEditActivity.class);
        assertEquals("19:15", FeederDriver.text(edit, R.id.feed_time_text));
        portions(edit, 5);
        AppDriver.click(edit, R.id.feed_confirm_btn);
        AppDriver.waitUntil(edit::isFinishing);
        // Only the portions changed, and the list still holds two plans, so the edit replaced the
        // 19:15 plan instead of adding another.
        assertEquals("[8:30 2 127 1, 19:15 5 122 1]", plans(feeder));

        Screens.back(edit, list);
        FeederPlanEditActivity twice = openEdit(list, R.id.add_button);
        pickTime(twice, 8, 30);
        AppDriver.click(twice, R.id.feed_confirm_btn);
        // The feeder already holds a plan at 8:30, so it refuses this one and its plans stay as
        // they were.
        AppDriver.waitUntil(() -> "The feeder did not accept the plan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[8:30 2 127 1, 19:15 5 122 1]", plans(feeder));
    }

    /** An extra meal: refused while the outlet is stuck, then served. */
    @Test
    public void anExtraMealIsServed() {
        Feeder feeder = new Feeder("FEED-EXTRA");
        // With fault 2 the feeder refuses the meal, and the toast shows that code.
        feeder.fault = 2;
        FeederActivity home = FeederDriver.openFeeder("feeder-extra", feeder, 4);
        AppDriver.click(home, R.id.feeder_button);
        FeederPlanActivity plan = AppDriver.waitForScreen(home, FeederPlanActivity.class);
        FeederPlanEditActivity extra = openEdit(plan, R.id.iv_add_feed_set);
        AppDriver.click(extra, R.id.feed_time_layout);
        FeederDriver.choose("Now");
        assertEquals("Now", FeederDriver.text(extra, R.id.feed_time_text));
        portions(extra, 4);
        AppDriver.click(extra, R.id.feed_confirm_btn);
        AppDriver.waitUntil(() -> "Extra meal failed (device code 2)".equals(ShadowToast.getTextOfLatestToast()));

        feeder.fault = 0;
        AppDriver.click(extra, R.id.feed_confirm_btn);
        AppDriver.waitUntil(extra::isFinishing);
        assertEquals("The extra meal is on its way", ShadowToast.getTextOfLatestToast());
        // 96 is the feeder's free value after the four-portion meal has been served.
        assertEquals(96, feeder.free);
    }

    private static FeederPlanEditActivity openEdit(android.app.Activity from, int button) {
        // Waits until the screen has enabled the button, then clicks it.
        AppDriver.waitUntil(() -> from.findViewById(button).isEnabled());
        AppDriver.click(from, button);
        return AppDriver.waitForScreen(from, FeederPlanEditActivity.class);
    }

    /** Turns the time picker's wheels to the time and submits it. */
    private static void pickTime(FeederPlanEditActivity edit, int hour, int minute) {
        AppDriver.click(edit, R.id.feed_time_layout);
        List<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first in child order from the dialog's whole window, so the
        // hour wheel comes before the minute wheel.
        wheels(AppDriver.dialog().getWindow().getDecorView(), wheels);
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        Screens.tap(edit, "Confirm");
    }

    static void wheels(View view, List<NumberPicker> found) {
        // A NumberPicker is itself a ViewGroup, so it is checked first and added without searching
        // its own children.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Taps the portions in the amount list. */
    private static void portions(FeederPlanEditActivity edit, int portions) {
        RecyclerView list = edit.findViewById(R.id.feed_amount_list);
        // Amounts start at one portion at adapter position 0, so n portions sit at n - 1.
        // Scrolling first gets that row bound.
        list.scrollToPosition(portions - 1);
        // A holder exists only after the list has laid out the row, which can happen on a later
        // frame.
        AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(portions - 1) != null);
        list.findViewHolderForAdapterPosition(portions - 1).itemView.performClick();
        assertEquals(portions + " portions", FeederDriver.text(edit, R.id.feed_amount_text));
    }

    /** The feeder's plans: hour:minute, portions, weekdays, on. */
    private static String plans(Feeder feeder) {
        List<String> plans = new ArrayList<>();
        // Holds the feeder's monitor while its plans are turned into strings, and the joined
        // result is built after the lock is released.
        synchronized (feeder) {
            for (JsonObject plan : feeder.plans) {
                plans.add(plan.get("Hour") + ":" + plan.get("Minute") + " " + plan.get("Packet") + " " + plan.get("Week") + " " + plan.get("On-Off"));
            }
        }
        return plans.toString();
    }
}
