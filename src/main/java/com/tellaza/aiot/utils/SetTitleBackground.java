/*
 * On API 19 and above, makes the status and navigation bars translucent and paints the status bar
 * area with the given resource through SystemBarTintManager. Below API 19 nothing changes. Any
 * exception is swallowed, and the method is synchronized on the class.
 */
package com.tellaza.aiot.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class SetTitleBackground {
    @SuppressLint("InlinedApi")
    public synchronized static void setTitleBg(Activity activity, int resourceID) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemBarTintManager mSystemBarTintManager = new SystemBarTintManager(
                        activity);
                mSystemBarTintManager.setStatusBarTintEnabled(true);
                mSystemBarTintManager.setStatusBarTintResource(resourceID);
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } catch (Exception e) {
        }
    }
}
