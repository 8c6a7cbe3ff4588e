/*
 * Relays the system screen-off and screen-on broadcasts as app broadcasts with the actions
 * "_ACTION_SCREEN_OFF" and "_ACTION_SCREEN_ON", so other parts of the app can listen for them. Any
 * other action is only logged.
 */
package com.tellaza.aiot.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class OnePixelReceiver extends BroadcastReceiver {

    public OnePixelReceiver() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("KeepLive", "OnePixelReceiver:" + intent.getAction());
        if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {
            Intent localIntent = new Intent("_ACTION_SCREEN_OFF");
            context.sendBroadcast(localIntent);
        } else if (TextUtils.equals(Intent.ACTION_SCREEN_ON, intent.getAction())) {
            Intent localIntent = new Intent("_ACTION_SCREEN_ON");
            context.sendBroadcast(localIntent);
        }
    }
}
