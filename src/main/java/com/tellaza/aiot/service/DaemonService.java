package com.tellaza.aiot.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tellaza.aiot.R;
import com.tellaza.aiot.util.NotificationHelper;

/**
 * 保活服务: stays in the foreground under notification 13691, the one DaemonManager.stopDaemon
 * removes, so the system keeps the app's process and its MQTT connection alive.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(13691, NotificationHelper.buildNotification(this, getString(R.string.app_name),
                getString(R.string.push_is_run), R.drawable.xsmall, new Intent()));
        // Restarted by the system after it is killed
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
