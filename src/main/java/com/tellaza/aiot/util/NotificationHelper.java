/*
 * Builds a notification from a title, body and icon; tapping it broadcasts dismissIntent.
 * buildNotification makes a new helper on each call. On API 26+ it first ensures a high-importance
 * channel with no sound, lights or vibration, whose id and name are both the package name, and
 * then uses the platform builder. Below API 26 it uses NotificationCompat with the same channel
 * id. Both builders cancel the notification when it is tapped.
 */
package com.tellaza.aiot.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper extends ContextWrapper {
    private String channelId;
    private String channelName;
    /**
     * The channel is cached per helper only. Since buildNotification makes a new helper each time,
     * createChannel registers the channel on every call; re-registering an existing id leaves its
     * sound and vibration settings as they were.
     */
    private NotificationChannel channel;
    private Context appContext;
    private NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        super(context);
        appContext = context;
        channelId = context.getPackageName();
        channelName = context.getPackageName();
    }

    /**
     * Looked up lazily and then reused for this helper.
     */
    private NotificationManager getNotificationManager() {
        if(notificationManager == null)
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        return notificationManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void createChannel() {
        if(channel == null) {
            channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.enableVibration(false);
            // A one-element zero pattern, which schedules no vibration.
            channel.setVibrationPattern(new long[]{0L});
            channel.setSound(null, null);
            getNotificationManager().createNotificationChannel(channel);
        }
    }

    public NotificationCompat.Builder buildCompatBuilder(String title, String body, int smallIcon, Intent dismissIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification whose dismissIntent
        // matches (same action, data and component) shares one PendingIntent. The newest extras
        // then replace those held by earlier notifications.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            appContext, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(appContext, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(smallIcon)
            .setAutoCancel(true)
            .setVibrate(new long[]{0L})
            .setContentIntent(pendingIntent);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public Notification.Builder buildBuilder(String title, String body, int smallIcon, Intent dismissIntent) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
            appContext, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(appContext, channelId)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(smallIcon)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent);
    }

    @SuppressWarnings("deprecation")
    public static Notification buildNotification(Context context, String title, String body, int smallIcon, Intent dismissIntent) {
        NotificationHelper helper = new NotificationHelper(context);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            helper.createChannel();
            Notification.Builder builder = helper.buildBuilder(title, body, smallIcon, dismissIntent);
            return builder.build();
        } else {
            NotificationCompat.Builder builder = helper.buildCompatBuilder(title, body, smallIcon, dismissIntent);
            return builder.build();
        }
    }
}
