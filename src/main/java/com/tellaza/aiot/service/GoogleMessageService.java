/*
 * Receives Firebase Cloud Messaging tokens and data messages and passes them on to the rest of the
 * app. Tokens are stored on App in two ways: when the service is created, and whenever the library
 * reports a new token. Each incoming message carries a "json" field, which is parsed into a
 * MessageBean and then used twice. PushService is started at once with the click flag false, so it
 * can show its prompt. A system notification is also posted whose tap starts PushService again
 * with the flag true. The shared notificationId field is picked afresh for each message and used
 * both as the notification id and as the PendingIntent request code.
 */
package com.tellaza.aiot.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.data.bean.message.MessageBean;
import com.tellaza.aiot.inject.AppInjector;
import com.tellaza.aiot.util.Logger;

import com.google.android.gms.tasks.OnCompleteListener;

import java.util.Random;

public class GoogleMessageService extends FirebaseMessagingService {

    private final String logTag = GoogleMessageService.class.getSimpleName();
    /**
     * Replaced by a random int for each message, so separate messages usually get separate
     * notifications and separate pending intents instead of replacing one another.
     */
    private int notificationId = 0;

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        App.getInstance().setFireBaseToken(s);
        Logger.logMessage("GoogleToken(onNewToken)" + s);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(logTag, "onCreate");
        // Fetches the current token at service creation. Success stores it exactly as onNewToken does.
        // Failure is only logged and leaves the stored token unchanged.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((OnCompleteListener<InstanceIdResult>) task -> {
                    if (task.isSuccessful()) {
                        String s = task.getResult().getToken();
                        Log.e(logTag,s);
                        App.getInstance().setFireBaseToken(s);
                    } else {
                        Logger.logError(task.getException(),logTag);
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Log.e(logTag, message.getData().toString());
        try {
            String json = message.getData().get("json");
            // If the data has no "json" key, the bean is null; building the notification then
            // throws, which the catch below logs, after PushService was already started with the
            // same empty payload.
            MessageBean bean = AppInjector.component.gson().fromJson(json, MessageBean.class);
            // Flag false makes PushService prompt the user now rather than act directly.
            startService(new Intent(this, PushService.class).putExtra("INTENT_EXTRA_DATA", json)
                    .putExtra("NOTIFICATION_CLICK_HANDLER", false));
            notificationId = new Random(System.nanoTime()).nextInt();
            // The same payload with flag true makes PushService run the message action itself when
            // the notification is tapped.
            showNotification(bean, new Intent(this, PushService.class).putExtra("INTENT_EXTRA_DATA", json)
                    .putExtra("NOTIFICATION_CLICK_HANDLER", true));
        } catch (Exception e) {
            // Any failure in parsing, starting the service or posting the notification is only
            // logged; the message is then dropped.
            Logger.logError(e, "google 推送数据错误");
        }
    }


    private void showNotification(MessageBean bean, Intent intent) {
        // FLAG_ONE_SHOT lets this intent fire only once; the per-message request code keeps it
        // from matching the intent of an earlier message.
        PendingIntent pendingIntent = PendingIntent.getService(this, notificationId,
                intent,
                PendingIntent.FLAG_ONE_SHOT);
        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.xsmall)
                        .setContentTitle(bean.getTitle())
                        .setContentText((CharSequence) bean.getMsg())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an id that already exists does not reset its importance, so
            // this runs on every message without changing a channel the user has adjusted.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId /* ID of notification */, notificationBuilder.build());
    }

}
