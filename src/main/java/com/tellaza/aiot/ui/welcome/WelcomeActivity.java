package com.tellaza.aiot.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import com.tellaza.aiot.ui.base.BaseActivity;
import com.tellaza.aiot.ui.login.LoginInputPhoneNoActivity;

/**
 * Launcher screen. It hands on to the login entry, which restores a saved session by itself.
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginInputPhoneNoActivity.class));
        finish();
    }
}
