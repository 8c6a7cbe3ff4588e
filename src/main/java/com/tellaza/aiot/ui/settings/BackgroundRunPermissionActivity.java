package com.tellaza.aiot.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.tellaza.aiot.R;
import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.util.DaemonManager;

/**
 * Keeps the app running in the background or not: the switch is stored under
 * "allow_always_running" in the "hobeian" preferences, which MainActivity reads at start, and the
 * keep-alive daemon starts or stops at once.
 */
public class BackgroundRunPermissionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_run_permission);
        setTitle(R.string.background_run_permission);
        SharedPreferences prefs = getSharedPreferences("hobeian", Context.MODE_PRIVATE);
        CompoundButton allowSwitch = findViewById(R.id.switch_allow_always_running);
        allowSwitch.setChecked(prefs.getBoolean("allow_always_running", false));
        allowSwitch.setOnCheckedChangeListener((button, checked) -> {
            prefs.edit().putBoolean("allow_always_running", checked).apply();
            if (checked) {
                DaemonManager.startDaemon(getApplication());
            } else {
                DaemonManager.stopDaemon(getApplication());
            }
        });
    }
}
