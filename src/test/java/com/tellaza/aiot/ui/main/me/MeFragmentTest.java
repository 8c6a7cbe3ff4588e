/*
 * Robolectric tests of the "Me" tab. meTab signs in a new account and switches to the tab. open
 * taps a row and returns exactly the screen that tap started. The tests check the session's name
 * and nickname, the two web rows that depend on the system URL answer, and the screen each other
 * row opens.
 */
package com.tellaza.aiot.ui.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellaza.aiot.AppDriver;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.WebsiteInfoBean;
import com.tellaza.aiot.ui.device.room.user.RoomManagementActivity;
import com.tellaza.aiot.ui.feedback.FeedbackActivity;
import com.tellaza.aiot.ui.image.PhotoActivity;
import com.tellaza.aiot.ui.scan.ScanQRCodeActivity;
import com.tellaza.aiot.ui.settings.SettingsActivity;
import com.tellaza.aiot.ui.user.PersonalCenterActivity;
import com.tellaza.aiot.ui.web.WebActivity;
import com.tencent.mmkv.MMKV;

import hosts.Hosts;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @BeforeClass
    public static void hosts() {
        Hosts.start();
    }

    private static Activity meTab(String userName) {
        Activity main = AppDriver.signIn(userName);
        AppDriver.click(main, R.id.navigation_me);
        return main;
    }

    /** Taps a row and returns the screen it starts. */
    private static Intent open(Activity main, int row) {
        // Idles first so that starts from earlier taps are recorded, then clears them, so the
        // intent returned can only come from this tap; null means the tap started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppDriver.click(main, row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheNameAndNicknameOfTheSession() {
        Activity main = meTab("me.user@example.com");
        assertEquals("me.user@example.com", ((TextView) main.findViewById(R.id.username_text)).getText().toString());
        assertEquals("me.user", ((TextView) main.findViewById(R.id.nickname_text)).getText().toString());
        // With a nickname present, its hint is hidden.
        assertFalse(main.findViewById(R.id.nickname_hint_text).isShown());
    }

    @Test
    public void helpAndMoreServicesOpenTheSystemPages() {
        Activity main = meTab("me.pages@example.com");
        // The rows do nothing until system/sysurl has answered.
        Intent[] help = {null};
        // open is retried inside the wait; each attempt clears and taps again, until a tap finally
        // starts a screen.
        AppDriver.waitUntil(() -> (help[0] = open(main, R.id.help_center_layout)) != null);
        // By then the answer is cached in MMKV as a parcelable WebsiteInfoBean, whose help URL is
        // the host's url() plus "web/Help".
        assertEquals(Hosts.rest.url() + "web/Help",
                MMKV.defaultMMKV().decodeParcelable("WebsiteInfoBean", WebsiteInfoBean.class).getHelpUrl());
        assertEquals(WebActivity.class.getName(), help[0].getComponent().getClassName());
        assertEquals(Hosts.rest.url() + "web/Help", help[0].getStringExtra("INTENT_EXTRA_DATA"));
        // No wait is needed here, since the answer cached above already serves the more-services
        // row.
        Intent service = open(main, R.id.more_service_layout);
        assertEquals(WebActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(Hosts.rest.url() + "web/Service", service.getStringExtra("INTENT_EXTRA_DATA"));
    }

    @Test
    public void eachRowOpensItsScreen() {
        Activity main = meTab("me.rows@example.com");
        // Pairs of a row id and the activity class its tap must start; the loop unpacks each pair
        // by casting.
        Object[][] rows = {
            {R.id.user_layout, PersonalCenterActivity.class}, {R.id.album_layout, PhotoActivity.class},
            {R.id.room_layout, RoomManagementActivity.class}, {R.id.feedback_layout, FeedbackActivity.class},
            {R.id.others_mode_layout, ScanQRCodeActivity.class}, {R.id.settings_layout, SettingsActivity.class},
        };
        for (Object[] row : rows) {
            assertEquals(((Class<?>) row[1]).getName(), open(main, (Integer) row[0]).getComponent().getClassName());
        }
    }
}
