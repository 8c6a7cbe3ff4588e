/*
 * When a network is available, starts YeePushService with the RESET command, which acquires the
 * service's wake lock; without a network the broadcast is ignored.
 */
package com.example.jjhome.network.ddpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            return;
        }
        // if network connected then start service
        Intent i = new Intent(context, YeePushService.class);
        i.putExtra("CMD", "RESET");
        context.startService(i);
    }
}
