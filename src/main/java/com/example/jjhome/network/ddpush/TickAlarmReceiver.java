/*
 * Fired by the repeating alarm that YeePushService.startAlarm schedules. With a network, it starts
 * the service with TICK, which acquires the wake lock. From API 26 it uses startForegroundService,
 * matching the startForeground call in the service's onCreate.
 */
package com.example.jjhome.network.ddpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class TickAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        // if network connected then start service
        Intent i = new Intent(context, YeePushService.class);
        i.putExtra("CMD", "TICK");
        if (Build.VERSION.SDK_INT >= 26) {
           context.startForegroundService(i);
        } else {
            context.startService(i);
        }
    }
}
