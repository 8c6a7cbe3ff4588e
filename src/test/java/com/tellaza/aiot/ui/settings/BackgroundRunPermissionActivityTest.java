/*
 * Checks the background-run screen's switch without any network. Turning it on stores true under
 * allow_always_running in the hobeian preferences and starts KeepLiveJobService. Turning it off
 * stores false and stops DaemonService and then KeepLiveJobService. The assertions read
 * Robolectric's queues of started and stopped service intents, in the order the services were
 * started or stopped.
 */
package com.tellaza.aiot.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.tellaza.aiot.R;
import com.tellaza.aiot.service.DaemonService;
import com.tellaza.aiot.service.KeepLiveJobService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BackgroundRunPermissionActivityTest {

    @Test
    public void switchStoresTheChoiceMainActivityReadsAndStartsOrStopsTheDaemon() {
        BackgroundRunPermissionActivity activity = Robolectric.setupActivity(BackgroundRunPermissionActivity.class);
        CompoundButton allowSwitch = activity.findViewById(R.id.switch_allow_always_running);
        SharedPreferences prefs = activity.getSharedPreferences("hobeian", Context.MODE_PRIVATE);
        ShadowApplication app = shadowOf(activity.getApplication());
        // Empties the started-service queue, so the next started service is the one the switch
        // starts and not any started while the activity was set up.
        app.clearStartedServices();

        allowSwitch.setChecked(true);
        // The default here is false, so the check passes only if true was written.
        assertTrue(prefs.getBoolean("allow_always_running", false));
        assertEquals(KeepLiveJobService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        allowSwitch.setChecked(false);
        // The default here is true, so the check passes only if false was really written.
        assertFalse(prefs.getBoolean("allow_always_running", true));
        assertEquals(DaemonService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void switchingOffAlsoStopsTheForegroundKeepLiveService() {
        BackgroundRunPermissionActivity activity = Robolectric.setupActivity(BackgroundRunPermissionActivity.class);
        CompoundButton allowSwitch = activity.findViewById(R.id.switch_allow_always_running);
        // Turned on first so that turning it off below has a running state to stop.
        allowSwitch.setChecked(true);
        ShadowApplication app = shadowOf(activity.getApplication());

        allowSwitch.setChecked(false);
        // Skips the first stopped service, which the test above shows is DaemonService, so the
        // second one must be KeepLiveJobService.
        app.getNextStoppedService();
        assertEquals(KeepLiveJobService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
    }
}
