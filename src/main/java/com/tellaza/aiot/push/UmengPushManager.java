/*
 * Sets up the Umeng push SDK and decides how its messages are shown and handed on. init configures
 * the SDK, registers the device, and installs the shared messageHandler and a click handler. Both
 * handlers start PushService with the message's custom payload under "INTENT_EXTRA_DATA". They
 * differ only in the "NOTIFICATION_CLICK_HANDLER" flag, which is false when a message arrives and
 * true when it is clicked. A successful registration stores the device token in mDeviceToken and
 * MMKV, and also records register IDs from the other vendor push SDKs.
 */
package com.tellaza.aiot.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.tellaza.aiot.App;
import com.tellaza.aiot.R;
import com.tellaza.aiot.util.Logger;
import com.tellaza.aiot.net.mqtt.MqttManager;
import com.tellaza.aiot.service.PushService;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

public class UmengPushManager {

    /**
     * Set only by the registration callback in init, so it stays null until the SDK reports
     * success.
     */
    public static String mDeviceToken;

    /* 渠道ID */
    private static final String CHANNEL_ID = "PUSH_MESSAGE";

    private static final String TAG = UmengPushManager.class.getSimpleName();

    /**
     * One handler instance is shared across init calls. getNotification builds the notification
     * the SDK posts, and handleMessage runs for each received message.
     */
    private static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentText(msg.text).setContentTitle(msg.title).setSmallIcon(getSmallIconId(context, msg)).setLargeIcon(getLargeIcon(context, msg)).setTicker(msg.ticker).setAutoCancel(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channel_id;
                // The channel is picked from the message's sound name. A sound containing "sos"
                // goes to the SOS channel, one containing "doorbell" goes to the doorbell channel,
                // and anything else goes to the default PUSH_MESSAGE channel.
                if (msg.sound.contains("sos")) {
                    channel_id = context.getString(R.string.notification_channel_id_sos);
                } else if (msg.sound.contains("doorbell")) {
                    channel_id = context.getString(R.string.notification_channel_id_doorbell);
                } else {
                    channel_id = CHANNEL_ID;
                }
                // The channel is created for every notification. Android keeps the sound of a
                // channel that already exists, so the sound set below only takes effect the first
                // time each channel id is created.
                NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_id, NotificationManager.IMPORTANCE_HIGH);
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Only the SOS and doorbell channels get the message's own sound; the default
                // channel keeps the system sound.
                if (!TextUtils.equals(channel_id, CHANNEL_ID)) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build();

                    notificationChannel.setSound(getSound(context, msg), audioAttributes);
                }
                manager.createNotificationChannel(notificationChannel);
                builder.setChannelId(channel_id);
            } else {
                // Before Android O there are no channels, so the sound goes on the notification
                // itself.
                builder.setSound(getSound(context, msg));
            }
            return builder.build();
        }

        @Override
        public void handleMessage(Context context, UMessage uMessage) {
            // super lets the SDK do its own handling first. The service is then started with the
            // flag false, which marks an arrival rather than a click.
            super.handleMessage(context, uMessage);
            //启动service
            context.startService(new Intent(context, PushService.class)
                    .putExtra("INTENT_EXTRA_DATA", uMessage.custom)
                    .putExtra("NOTIFICATION_CLICK_HANDLER", false));
        }
    };

    /**
     * 初始化U-Push
     *
     * @param context 上下文
     */
    public synchronized static void init(Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", "Umeng"
                , UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);
        //设置最大气泡数量
        mPushAgent.setDisplayNotificationNumber(10);
        // 应用在前台时也显示通知
        mPushAgent.setNotificaitonOnForeground(true);
        mPushAgent.setResourcePackageName("com.tellaza.aiot");

        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.e(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                // The token is kept both in memory and in MMKV under "umeng_token" so it survives
                // a restart.
                mDeviceToken = deviceToken;
                MMKV.defaultMMKV().encode("umeng_token", mDeviceToken);
                // The Umeng token doubles as the Xiaomi push alias, tying the two registrations to
                // one id.
                MiPushClient.setAlias(context, mDeviceToken, "");
                Log.e(TAG, "小米：regId：-------->  " + MiPushClient.getRegId(context));
                Log.e(TAG, "OPPO：regId：-------->  " + PushManager.getInstance().getRegisterID());
                // A register ID from the coloros PushManager is stored under "huawei_token" and on
                // App only when that SDK reports support and the ID is not null.
                if (PushManager.isSupportPush(context) && PushManager.getInstance().getRegisterID() != null) {
                    MMKV.defaultMMKV().encode("huawei_token", PushManager.getInstance().getRegisterID());
                    App.getInstance().setHuaweiToken(PushManager.getInstance().getRegisterID());
                }

            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        mPushAgent.setMessageHandler(messageHandler);

        //设置点击消息监听
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                // A click connects MQTT before the service is started. The payload is then passed
                // with the click flag true, so the receiving side can treat it as a click rather
                // than an arrival.
                MqttManager.getInstance().createConnect();
                Logger.logMessage("友盟推送:" + uMessage.custom);
                //启动service

                context.startService(new Intent(context, PushService.class)
                        .putExtra("INTENT_EXTRA_DATA", uMessage.custom).putExtra("NOTIFICATION_CLICK_HANDLER", true));
            }

        });

    }
}
