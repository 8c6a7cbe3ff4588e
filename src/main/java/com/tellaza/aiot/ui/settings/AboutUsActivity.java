/*
 * Fills the about page's version label from the package manager's record of this app's own
 * installed package.
 */
package com.tellaza.aiot.ui.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;

/**
 * Shows the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_us);
        String versionName;
        // NameNotFoundException is checked. If it is thrown, an empty version keeps the label
        // formatted without a number.
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, versionName));
    }
}
