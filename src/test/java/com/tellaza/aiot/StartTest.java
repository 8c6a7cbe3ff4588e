package com.tellaza.aiot;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;

import hosts.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startFromTheLauncherReachesTheLoginEntryScreen() {
        Hosts.start();
        Activity screen = AppDriver.start();
        // The app's static instance must be the very application this test's screen runs in.
        assertSame(App.getInstance(), screen.getApplication());
        assertTrue(screen instanceof LoginInputPhoneNoActivity);
        assertTrue(screen.findViewById(R.id.et_phone).isShown());
    }
}
