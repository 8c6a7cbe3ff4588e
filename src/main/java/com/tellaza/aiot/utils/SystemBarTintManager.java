/*
 * On construction, adds one view to the activity's decor view, sized to the status bar's height
 * and aligned to the top. The view stays hidden until setStatusBarTintEnabled(true), and its
 * background supplies the colour. Constructing a second manager for the same activity adds a
 * second strip.
 */
package com.tellaza.aiot.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints a view under a translucent status bar: a strip of the status bar's height laid on top of
 * the window's decor view.
 */
public class SystemBarTintManager {

    private final View statusBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Looks up the platform's status_bar_height dimension by name; a result of 0 means it was
        // not found, and then the strip gets height 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        // Top gravity applies because the decor view is a FrameLayout.
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Added hidden, so nothing on screen changes until the tint is enabled.
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarTintView.setBackgroundResource(res);
    }
}
