package com.tellaza.aiot.ui.alarm.set;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric hands Activity.startActivityIfNeeded to the system's activity service, which it does
 * not run, so the screen is never started: this starts it as Android does for a screen that is
 * not the one on top, for a result.
 */
@Implements(Activity.class)
public class ShadowStartIfNeeded extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
