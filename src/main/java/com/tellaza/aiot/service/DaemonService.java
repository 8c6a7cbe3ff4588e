package com.tellaza.aiot.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.tellaza.aiot.R;
import com.tellaza.aiot.receiver.OnePixelReceiver;
import com.tellaza.aiot.util.NotificationHelper;

/**
 * 保活服务: stays in the foreground under notification 13691, the one DaemonManager.stopDaemon
 * removes, so the system keeps the app's process and its MQTT connection alive. While it runs,
 * OnePixelReceiver hears the screen go on and off (the system sends these only to receivers
 * registered at run time).
 */
public class DaemonService extends Service {

    private final OnePixelReceiver onePixelReceiver = new OnePixelReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(onePixelReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(13691, NotificationHelper.buildNotification(this, getString(R.string.app_name),
                getString(R.string.push_is_run), R.drawable.xsmall, new Intent()));
        // Restarted by the system after it is killed
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(onePixelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
