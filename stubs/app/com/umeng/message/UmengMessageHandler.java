// Stand-in for Umeng push's message handler (com.umeng.umsdk:push, not served): handleMessage
// shows the notification that getNotification builds.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static int notificationId;

    public void handleMessage(Context context, UMessage msg) {
        Notification notification = getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, notification);
        }
    }

    public Notification getNotification(Context context, UMessage msg) {
        // Null in this stub, so handleMessage shows nothing unless a subclass builds a
        // notification, while the Umeng SDK builds its default notification.
        return null;
    }

    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    /**
     * The sound named by the message in the app's raw resources, else the default notification
     * sound.
     */
    public Uri getSound(Context context, UMessage msg) {
        int id = msg.sound == null || msg.sound.isEmpty() ? 0
                : context.getResources().getIdentifier(msg.sound, "raw", context.getPackageName());
        return id != 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + id)
                : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }
}
