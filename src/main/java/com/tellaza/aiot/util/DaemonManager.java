/*
 * Starts and stops the app's keep-alive services. startDaemon runs only in the main process. On
 * API 21+ it starts KeepLiveJobService, as a foreground service from API 26; below API 21 it
 * starts DaemonService. stopDaemon clears the enabled flag and stops both services where the API
 * has them. It then removes the notification: on API 26+ it deletes the channel named after the
 * package, the same id NotificationHelper uses; below API 26 it cancels a fixed notification id.
 */
package com.tellaza.aiot.util;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.ProcessUtils;
import com.tellaza.aiot.service.DaemonService;
import com.tellaza.aiot.service.KeepLiveJobService;

public class DaemonManager {
    /**
     * Only stopDaemon writes this field, setting it to false; startDaemon neither reads nor resets
     * it.
     */
    public static boolean enabled = true;

    public static void startDaemon(Application application) {
        if(!ProcessUtils.isMainProcess()) return;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(application, KeepLiveJobService.class);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.startForegroundService(intent);
            } else {
                application.startService(intent);
            }
        } else {
            application.startService(new Intent(application, DaemonService.class));
        }
    }

    public static void stopDaemon(Application application) {
        DaemonManager.enabled = false;
        application.stopService(new Intent(application, DaemonService.class));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            application.stopService(new Intent(application, KeepLiveJobService.class));
        }
        NotificationManager notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(application.getPackageName());
        } else {
            notificationManager.cancel(13691);
        }
    }

}
