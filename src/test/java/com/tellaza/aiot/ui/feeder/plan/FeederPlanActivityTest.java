/*
 * Robolectric tests of the feeder's plan screen, opened from the feeder home's feeder button. The
 * first test moves the feeder's clock back to the 10th of last month at 13:00 with two daily
 * plans. It checks today's summary and which days the calendar marks, then pages the calendar back
 * a month and taps the 15th to read that day's history. It relies on touch events built by swipe
 * and on the calendar's private mark map, read by reflection. The second test checks the food-left
 * view for a feeder whose free value is 50.
 */
package com.tellaza.aiot.ui.feeder.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.feeder.FeederDriver;

import hosts.Hosts;
import hosts.device.Feeder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;

/** Today's feeding and the feeding history, opened from the feeder's home screen. */
@RunWith(RobolectricTestRunner.class)
public class FeederPlanActivityTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /**
     * A feeder that has fed since the 10th of last month: at 00:00 one portion every day, at
     * 12:00 two portions on every weekday but today's.
     */
    @Test
    public void todaysPlanAndTheHistoryOfADay() {
        LocalDate today = LocalDate.now();
        // Week uses bit 0 for Monday, and getValue runs from 1 (Monday) to 7 (Sunday). Subtraction
        // binds before the shift, so Monday gives 1 and Sunday gives 1 << 6 = 64.
        int todaysBit = 1 << today.getDayOfWeek().getValue() - 1;
        Feeder feeder = new Feeder("FEED-PLAN");
        LocalDate start = today.minusMonths(1).withDayOfMonth(10);
        // The feeder's TimeZone setting is in minutes, and times 60 gives the offset in seconds.
        // The clock therefore starts at 13:00 on the start day in the feeder's own zone, after
        // that day's 00:00 and 12:00 meals.
        feeder.clock = start.atTime(13, 0).toEpochSecond(ZoneOffset.ofTotalSeconds(feeder.settings.get("TimeZone").getAsInt() * 60));
        feeder.plans.add(FeederDriver.plan(0, 0, 1, 127));
        // 127 sets all seven bits, and clearing today's bit drops the 12:00 meal on today's
        // weekday, so today has one meal of one portion.
        feeder.plans.add(FeederDriver.plan(12, 0, 2, 127 & ~todaysBit));
        FeederActivity home = FeederDriver.openFeeder("feeder-plan", feeder, 4);
        AppDriver.click(home, R.id.feeder_button);
        FeederPlanActivity plan = AppDriver.waitForScreen(home, FeederPlanActivity.class);

        AppDriver.waitUntil(() -> FeederDriver.text(plan, R.id.title_tv).equals("1 of 1 meals served"));
        assertEquals("1 portions today", FeederDriver.text(plan, R.id.plan_total_tv));

        CalendarView calendar = plan.findViewById(R.id.calendarView);
        AppDriver.waitUntil(() -> marks(calendar).containsKey(key(today)));
        // The start day began at 13:00, past both meal times, so the first day with meals is the
        // next one.
        assertTrue(marks(calendar).containsKey(key(start.plusDays(1))));
        assertFalse(marks(calendar).containsKey(key(start)));

        // last month, its 15th
        View month = calendar.getChildAt(1);
        // A left-to-right drag over three fifths of the month view pages it back by one month.
        swipe(month, month.getWidth() / 5f, month.getWidth() * 4 / 5f, month.getHeight() / 2f);
        LocalDate day = start.withDayOfMonth(15);
        // The % 7 places a month's 1st in a Sunday-first week (Sunday 0, Monday 1 … Saturday 6),
        // and the 15th is 14 cells later. For example, a month starting on a Wednesday puts the
        // 15th in cell 17: row 2, column 3.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + 14;
        // Each week row is 46 dp tall, so the view's height divided by that height in pixels gives
        // the number of rows.
        int rows = month.getHeight() / (int) (46 * plan.getResources().getDisplayMetrics().density);
        // x and y are the cell's centre: the column plus a half times the column width, and the
        // row plus a half times the row height.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7, y = (cell / 7 + 0.5f) * month.getHeight() / rows;
        swipe(month, x, x, y);
        // On today's weekday only the 00:00 meal of one portion runs. Other days also get the
        // 12:00 meal of two portions, giving 2 meals and 3 portions.
        int meals = day.getDayOfWeek() == today.getDayOfWeek() ? 1 : 2;
        AppDriver.waitUntil(() -> plan.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE
                && FeederDriver.text(plan, R.id.history_total).equals(meals + " meals"));
        assertEquals((meals == 1 ? 1 : 3) + " portions in " + meals + " meals", FeederDriver.text(plan, R.id.history_executed));
        assertEquals("0 meals", FeederDriver.text(plan, R.id.history_extra_plan));
    }

    /** The food left shows as its weight beside its per cent. */
    @Test
    public void theFoodLeftShowsItsWeight() {
        Feeder feeder = new Feeder("FEED-LEFT");
        feeder.free = 50;
        FeederActivity home = FeederDriver.openFeeder("feeder-left", feeder, 4);
        AppDriver.click(home, R.id.feeder_button);
        FeederPlanActivity plan = AppDriver.waitForScreen(home, FeederPlanActivity.class);

        View left = plan.findViewById(R.id.feeder_view);
        AppDriver.waitUntil(() -> "Food left: 50%".equals(((TextView) left.findViewById(R.id.tv_feeder_percent)).getText().toString()));
        // Both texts come from the feeder's free value of 50: the per cent row and the weight row.
        assertEquals("0.5", ((TextView) left.findViewById(R.id.tv_feeder_weight)).getText().toString());
    }

    /** A finger moving across a view, from x to x at the height (from x to itself: a tap). */
    private static void swipe(View view, float fromX, float toX, float y) {
        long down = SystemClock.uptimeMillis();
        // All three events share the down time, with the move at the midpoint after 20 ms and the
        // up after 40 ms. Together they make a drag, or a tap when both x values are equal.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, toX, y, 0));
        // Lets the view handle the gesture before the caller reads the result.
        AppDriver.settle(0);
    }

    private static String key(LocalDate date) {
        // Zero-padded yyyyMMdd, so month 3, day 5 becomes 0305 after the four-digit year, the form
        // of the calendar's mark keys.
        return String.format("%04d%02d%02d", date.getYear(), date.getMonthValue(), date.getDayOfMonth());
    }

    /** The days the calendar marks, by the marks' yyyyMMdd. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> marks(CalendarView calendar) {
        try {
            // mSchemes is a private field of the calendar library; a reflective failure is
            // rethrown as IllegalStateException so the test stops.
            Field schemes = CalendarView.class.getDeclaredField("mSchemes");
            schemes.setAccessible(true);
            return (Map<String, ?>) schemes.get(calendar);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
