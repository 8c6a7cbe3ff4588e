/*
 * Robolectric tests of the home screen's room pager. homeWithDevices signs in a new account, waits
 * for the empty first load, then adds three devices on the host and pulls to refresh so they
 * appear. The tests then read the cards of the shown page through card and text, and read the
 * screens started by taps through started. waitFor advances the main looper on every poll so that
 * layout and animations keep running.
 */
package com.tellaza.aiot.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.DeviceInfoBean;
import com.tellaza.aiot.ui.device.room.user.RoomManagementActivity;
import com.tellaza.aiot.ui.device.type.DeviceTypeListActivity;
import com.tellaza.aiot.ui.feeder.FeederActivity;
import com.tellaza.aiot.ui.sensor.SensorSettingsActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;
import hosts.rest.DeviceApi;
import hosts.rest.UserApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeViewPageFragmentTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    /** Waits, letting the screen's clock run so that it lays out and animates. */
    private static void waitFor(BooleanSupplier condition) {
        AppDriver.waitUntil(() -> {
            // The main looper advances 50 ms before every check, so posted and delayed work runs
            // between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /**
     * Signs a new account in with an alarm hub in the living room, a feeder in the kitchen and
     * a door sensor in the bedroom, and pulls to refresh.
     */
    private static Activity homeWithDevices(String userName) {
        Activity main = AppDriver.signIn(userName);
        UserApi.Account user = Hosts.rest.users.account(userName);
        // Waiting for the empty first load before adding devices means the devices can only arrive
        // through the refresh below.
        waitForFirstLoad();
        Hosts.rest.devices.add(user, userName + "-alarm", 1, "Hall alarm", 1);
        Hosts.rest.devices.add(user, userName + "-feeder", 3, "Cat feeder", 3);
        DeviceApi.Device door = Hosts.rest.devices.add(user, userName + "-door", 50, "Front door", 2);
        // The door's fields are changed on the host's record after add, so the next list reports
        // it online with 80% battery, as pullToRefreshShowsEachRoomAndItsDevices asserts.
        door.DevUID = userName + "-alarm";
        door.Online = 1;
        door.Vbat = 80;
        // Pulled again once the first load's spinner is gone.
        waitFor(((SmartRefreshLayout) main.findViewById(R.id.refresh_layout))::autoRefresh);
        // The door is the last device added, so its card appearing shows the refreshed list is on
        // screen.
        waitFor(() -> card(main, "Front door") != null);
        return main;
    }

    /** Waits until the first load of a new account has cached its device list, as an empty one. */
    private static void waitForFirstLoad() {
        // Matches only the exact cached value "[]", so this must be called before any device is
        // added, or the wait never passes.
        waitFor(() -> "[]".equals(MMKV.defaultMMKV().decodeString("device_list")));
    }

    /** The device card with this name on the shown room page, or null. */
    private static View card(Activity main, String name) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Only the page the pager currently shows is searched, and only its laid-out children, so
        // a card on another page counts as absent.
        HomeRoomFragment page = (HomeRoomFragment) ((RoomPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView cards = page.mRecyclerView;
        // mRecyclerView is null until the page has created its list; the loop then does not run
        // and null is returned.
        for (int i = 0; cards != null && i < cards.getChildCount(); i++) {
            TextView text = cards.getChildAt(i).findViewById(R.id.tv_device_name);
            if (name.contentEquals(text.getText())) {
                return cards.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View card, int id) {
        View view = card.findViewById(id);
        // A hidden view gives null instead of its leftover text, which lets the feeder's absent
        // battery be asserted as null.
        return view.isShown() ? ((TextView) view).getText().toString() : null;
    }

    private static Intent started() {
        // Idles first so that any pending start gets recorded; each call consumes one recorded
        // start, so tests call it once beforehand to drain earlier starts.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void anEmptyAccountShowsTheEmptyView() {
        Activity main = AppDriver.signIn("home.empty@example.com");
        waitForFirstLoad();
        assertTrue(main.findViewById(R.id.empty_layout).isShown());
        // Even with no devices the pager keeps a single page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void pullToRefreshShowsEachRoomAndItsDevices() {
        Activity main = homeWithDevices("home.rooms@example.com");
        // describe renders the screen as text; each tab title is expected on its own line, after
        // two spaces of indent.
        String tabs = AppDriver.describe(main);
        for (String room : new String[] {"All", "Living room", "Bedroom", "Kitchen"}) {
            assertTrue(tabs, tabs.contains("  " + room + "\n"));
        }
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Four pages: "All" plus the three rooms the devices are in.
        assertEquals(4, pager.getAdapter().getCount());
        View door = card(main, "Front door");
        assertEquals("Bedroom", text(door, R.id.tv_room_name));
        assertEquals("Online", text(door, R.id.tv_device_online));
        assertEquals("Battery 80%", text(door, R.id.tv_battery));
        View feeder = card(main, "Cat feeder");
        assertEquals("Kitchen", text(feeder, R.id.tv_room_name));
        assertEquals("Offline", text(feeder, R.id.tv_device_online));
        assertNull(text(feeder, R.id.tv_battery));
        // The bedroom's tab shows the bedroom's device alone.
        int bedroom = 0;
        // The Bedroom page's index is found by its title, so the test does not depend on the order
        // in which rooms are paged.
        while (!"Bedroom".contentEquals(pager.getAdapter().getPageTitle(bedroom))) {
            bedroom++;
        }
        ArrayList<View> tab = new ArrayList<>();
        main.findViewById(R.id.magic_indicator).findViewsWithText(tab, "Bedroom", View.FIND_VIEWS_WITH_TEXT);
        // The tab is found by its text inside the indicator; clicking it has to move the pager to
        // that same index.
        assertTrue(tab.get(0).performClick());
        assertEquals(bedroom, pager.getCurrentItem());
        waitFor(() -> card(main, "Front door") != null);
        // On the Bedroom page neither the kitchen feeder nor the hall alarm may appear.
        assertNull(card(main, "Cat feeder"));
        assertNull(card(main, "Hall alarm"));
    }

    @Test
    public void tappingADeviceOpensTheScreenItsTypeImplies() {
        Activity main = homeWithDevices("home.open@example.com");
        // Drains starts made during sign-in, so the next call returns only what the tap starts.
        started();
        assertTrue(card(main, "Cat feeder").performClick());
        Intent feeder = started();
        assertEquals(FeederActivity.class.getName(), feeder.getComponent().getClassName());
        // The tapped device is passed as a serialized DeviceInfoBean under DEVICE_DATA, checked
        // here by its uid.
        assertEquals("home.open@example.com-feeder", ((DeviceInfoBean) feeder.getSerializableExtra("DEVICE_DATA")).getUid());
        assertTrue(card(main, "Front door").performClick());
        Intent sensor = started();
        // The type-50 door opens SensorSettingsActivity, while the type-3 feeder opens
        // FeederActivity.
        assertEquals(SensorSettingsActivity.class.getName(), sensor.getComponent().getClassName());
        assertEquals("home.open@example.com-door", ((DeviceInfoBean) sensor.getSerializableExtra("DEVICE_DATA")).getUid());
    }

    @Test
    public void theAddButtonsOpenTheirScreens() {
        Activity main = AppDriver.signIn("home.add@example.com");
        // Drains starts from sign-in before the two add buttons are tapped, one start checked per
        // tap.
        started();
        AppDriver.click(main, R.id.iv_add_device);
        assertEquals(DeviceTypeListActivity.class.getName(), started().getComponent().getClassName());
        AppDriver.click(main, R.id.iv_add_room);
        assertEquals(RoomManagementActivity.class.getName(), started().getComponent().getClassName());
    }
}
