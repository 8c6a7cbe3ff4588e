/*
 * Runs the push client as an Android service. onCreate sets up a foreground notification on API
 * 26+, a repeating five-minute alarm, a partial wake lock and a receiver for the reset action,
 * then opens connections through updatePushIps. Connections are built either from a broadcast IP
 * list or, when that list is empty, from the single pushIp. TickAlarmReceiver and
 * ConnectivityAlarmReceiver restart the service with TICK or RESET, which hold the wake lock for
 * up to ten minutes, and a lost connection releases it. Incoming packets reach
 * PushConnection.onMessage, which turns commands 17 and 103–105 into in-app event broadcasts.
 */
package com.example.jjhome.network.ddpush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.jjhome.network.ByteReader;
import com.example.jjhome.network.v.ValueSink;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * the main service for ddpush client
 *
 */


public class YeePushService extends Service {

    /**
     * Created in onCreate only when PowerManager is available, so it can be null; every use here
     * checks for null first.
     */
    PowerManager.WakeLock wakeLock;
    protected PendingIntent alarmIntent;
    // set you pus pushClient ip
    private String pushIp = System.getProperty("aiot.push.ip", "");
    /**
     * Replaced wholesale by updatePushIps, including with null from a RESET command or a reset
     * broadcast without the extra.
     */
    private List<String> pushIpList = new ArrayList<>();

    /**
     * Holds every connection opened by updatePushIps; they are stopped and cleared before new ones
     * open and again in onDestroy.
     */
    private List<PushConnection> connections = new ArrayList<PushConnection>();
    /**
     * Registered in onCreate for the reset action. A missing pushIpList extra yields null, which
     * updatePushIps stores and then returns without touching the connections.
     */
    private BroadcastReceiver resetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.auvilink.resetclient")) {

                ArrayList<String> ipList = intent.getStringArrayListExtra("pushIpList");
                updatePushIps(ipList);
            }
        }
    };


    /**
     * The new list is stored first, then both guards run, and only after them are the old
     * connections stopped. An empty pushIp or a null list therefore leaves the existing
     * connections running. An empty list opens one connection to pushIp, while a non-empty list
     * opens one connection per non-empty entry. For example, ["a", "", "b"] with pushIp set gives
     * two connections, to a and b.
     */
    protected void updatePushIps(List<String> ipList) {
        Log.i("TAG", " pushIpList " + ipList);
        pushIpList = ipList;
        if (TextUtils.isEmpty(pushIp)) {
            return;
        }
        if (pushIpList == null) {
            return;
        }
        // Stop failures are swallowed, so one failing connection cannot keep the others from
        // stopping or the list from being cleared.
        for (int i = 0; i < connections.size(); i++) {
            PushClient conn = connections.get(i);
            try {
                conn.stop();
            } catch (Exception ex) {

            }
        }
        connections.clear();
        if (pushIpList.size() == 0) {
            try {
                String devId = DeviceIdProvider.getDeviceId(getApplicationContext());
                // The port comes from the aiot.push.port system property, with 9966 as the
                // default; protocol version 1 is passed, and the heartbeat interval is set before
                // start.
                PushConnection connection = new PushConnection(NetworkUtils2.toBytes(devId),
                        1, pushIp, Integer.getInteger("aiot.push.port", 9966));
                connection.setHeartbeatInterval(5);
                // 连接
                connection.start();

                connections.add(connection);
                Log.d("xm3", "setHeartbeatInterval");
            } catch (Exception ex) {
                // A failure on this single-host path is shown to the user as a long toast carrying
                // the exception message.
                Toast.makeText(getApplicationContext(), "操作失败：" + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            for (int i = 0; i < pushIpList.size(); i++) {
                try {
                    String devId = DeviceIdProvider.getDeviceId(getApplicationContext());
                    String ip = pushIpList.get(i);
                    // Empty entries are skipped, and an exception for one IP skips only that IP
                    // without a message.
                    if (!TextUtils.isEmpty(ip)) {
                        PushConnection connection = new PushConnection(
                                NetworkUtils2.toBytes(devId), 1,
                                ip, Integer.getInteger("aiot.push.port", 9966));
                        connection.setHeartbeatInterval(5);
                        connection.start();
                        connections.add(connection);
                    }
                } catch (Exception ex) {
                    // ignore.
                }
            }
        }

    }

    /**
     * The first alarm is due immediately and then every 300000 ms. RTC_WAKEUP wakes the device so
     * that TickAlarmReceiver can start the service with TICK.
     */
    protected void startAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, TickAlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 300 seconds (5 minute) per alarm
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                300 * 1000, alarmIntent);

    }

    /**
     * The isHeld check makes this a no-op when the lock was never acquired or its ten-minute
     * timeout has already run out.
     */
    protected void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 8.0以上需要特殊处理
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("com.sdk.jjhome.network.ddpush.channel",
                    "Push", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            Notification notification = new Notification.Builder(this, "com.sdk.jjhome.network.ddpush.channel").build();
            startForeground(1, notification);
        }


        // 设置定时器
        startAlarm();

        // 锁定CPU
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // The lock is only created here, not acquired; TICK and RESET acquire it later.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YeePushService:");
        }
        IntentFilter filter = new IntentFilter(
                "com.auvilink.resetclient");
        // NOT_EXPORTED, available from API 33, limits the reset action to broadcasts from within
        // this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(resetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resetReceiver, filter);
        }

        // The list is still empty at creation, so the one connection goes to pushIp.
        updatePushIps(pushIpList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The connections and the reset receiver go with the service.
        unregisterReceiver(resetReceiver);
        for (PushClient conn : connections) {
            conn.stop();
        }
        connections.clear();
        Intent intent = new Intent("com.dbjtech.waiqin.destroy");
        sendBroadcast(intent);
        cancelNotification();
        releaseWakeLock();
    }

    /**
     * start service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // system will call this service
            return START_STICKY;
        }
        // A start command with a "pushIp" extra replaces it; the alarm receivers send none, so TICK
        // and RESET keep it.
        pushIp = intent.getStringExtra("pushIp") != null ? intent.getStringExtra("pushIp") : pushIp;

        Bundle bundle = intent.getExtras();
        String cmd = intent.getStringExtra("CMD");
        // A missing CMD becomes an empty string so the comparisons below need no null check. Any
        // other command does nothing beyond the pushIp update above.
        if (cmd == null) {
            cmd = "";
        }
        if (cmd.equals("TICK")) {
            if (wakeLock != null && !wakeLock.isHeld()) {
                // The 600000 ms timeout frees the lock by itself if onConnectionLost never
                // releases it. A lock that is already held is neither re-acquired nor extended.
                wakeLock.acquire(10 * 60 * 1000L);
            }
        } else if (cmd.equals("RESET")) {
            // Hold a partial wake lock to keep CPU awake when the action is
            // running
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L);
            }
            // Passing null stores a null list and returns before stopping anything, so RESET keeps
            // the current connections; a reset broadcast that carries a list is what replaces
            // them.
            updatePushIps(null);
        }

        return super.onStartCommand(intent, flags, startId);

    }

    protected void cancelNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Ties each client to this service: network checks use the service's context, and a lost
     * connection releases the service's wake lock.
     */
    public class PushConnection extends PushClient {
        public PushConnection(byte[] deviceId, int protocolVersion,
                              String pushIp, int pushPort) throws Exception {
            super(deviceId, protocolVersion, pushIp, pushPort);
        }

        @Override
        public boolean isNetworkAvailable() {
            return NetworkUtils2.isNetworkAvailable(YeePushService.this);
        }

        @Override
        public void onConnectionLost() {
            // 释放CPU
            // release CPU
            releaseWakeLock();
        }

        /**
         * Every body starts at offset 5, right after the five-byte header. Commands 103, 104 and
         * 105 broadcast an event of type 8, 6 and 7 respectively, carrying the device id and the
         * receive time in milliseconds. Command 17 decodes a sensor event whose time is in seconds
         * instead.
         */
        @Override
        public void onMessage(final PushPacket aStringMessage) {
            if (aStringMessage == null) {

                return;
            }
            if (aStringMessage.getData() == null || aStringMessage.getData().length == 0) {
                return;
            }


            ByteReader reader;

            switch (aStringMessage.getCommand()) {
                case 16:
                    reader = new ByteReader(aStringMessage.getData().length);
                    reader.copyFrom(aStringMessage.getData(),
                            aStringMessage.getData().length);
                    reader.seek(5);
                    break;
                default:
                    break;
            }
            Log.d("YeePushService", "message cmd:" + aStringMessage.getCommand());

            int cmd = aStringMessage.getCommand();
            if (cmd == 103) {
                ByteReader reader1 = new ByteReader(aStringMessage.getData().length);
                reader1.copyFrom(aStringMessage.getData(),
                        aStringMessage.getData().length);
                reader1.seek(5);
                // The device id is read with length 16 straight after the header.
                String devId = reader1.readString(16);
                Long time = System.currentTimeMillis();
                ValueSink event = new ValueSink();
                event.setDeviceId(devId);
                event.setTask("");
                event.setTime(time);
                event.setType(8);
                Intent intent = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", event);
                intent.putExtra("event_bundle", bundle);

                // setPackage limits delivery of the event broadcast to this app's own receivers.
                intent.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                sendBroadcast(intent);
            }
            if (cmd == 104) {
                ByteReader reader1 = new ByteReader(aStringMessage.getData().length);
                reader1.copyFrom(aStringMessage.getData(),
                        aStringMessage.getData().length);
                reader1.seek(5);
                String devId = reader1.readString(16);
                Long time = System.currentTimeMillis();
                ValueSink event = new ValueSink();
                event.setDeviceId(devId);
                event.setTask("");
                event.setTime(time);
                event.setType(6);
                Intent intent = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", event);
                intent.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                intent.putExtra("event_bundle", bundle);

                sendBroadcast(intent);
            }
            if (cmd == 105) {
                ByteReader reader1 = new ByteReader(aStringMessage.getData().length);
                reader1.copyFrom(aStringMessage.getData(),
                        aStringMessage.getData().length);
                reader1.seek(5);
                String devId = reader1.readString(16);
                Long time = System.currentTimeMillis();
                ValueSink event = new ValueSink();
                event.setDeviceId(devId);
                event.setTask("");
                event.setTime(time);
                event.setType(7);
                Intent intent = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event_extra", event);
                intent.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                intent.putExtra("event_bundle", bundle);

                sendBroadcast(intent);
            }
            // The body is read in order: sensor, one skipped byte, task, five skipped bytes, a
            // two-byte year, then month, day, hour, minute and second, and finally the device id
            // of length 16. That totals 31 bytes, exactly what isValid requires for command 17.
            if (cmd == 17) {//1.实时事件
                ByteReader reader1 = new ByteReader(aStringMessage.getData().length);
                reader1.copyFrom(aStringMessage.getData(),
                        aStringMessage.getData().length);
                reader1.seek(5);
                byte sensor = reader1.readByte();
                reader1.readByte();
                byte task = reader1.readByte();
                reader1.readBytes(5);
                short years = reader1.readShort();
                byte months = reader1.readByte();
                byte days = reader1.readByte();
                byte HH = reader1.readByte();
                byte mm = reader1.readByte();
                byte ss = reader1.readByte();
                String devId = reader1.readString(16);
                // Fields are joined without zero padding, so a month of 5 and a minute of 4 appear
                // as "5" and "4"; DateParser's millisecond result is then divided down to seconds.
                String time = years + "-" + months + "-" + days + " " + HH + ":" + mm + ":" + ss;
                Long created_date = DateParser.parse(time) / 1000;
                Long now = System.currentTimeMillis() / 1000;
                int zoneSec = TimeZone.getDefault().getRawOffset() / 1000;

                ValueSink event = new ValueSink();
                event.setDeviceId(devId);
                event.setTask("" + task);
                event.setTime(created_date);
                // The sensor byte becomes the event type, and the task byte is stored as its
                // decimal text.
                event.setType(sensor);
                Intent intent = new Intent("com.yeelens.event.boardcast");
                Bundle bundle = new Bundle();
                intent.setPackage(YeePushService.this.getApplicationContext().getPackageName());
                bundle.putSerializable("event_extra", event);
                intent.putExtra("event_bundle", bundle);

                sendBroadcast(intent);
                Log.d("YeePushService", "");

            }
            // The body of getLength() bytes after the header is decoded as UTF-8, with
            // NetworkUtils2 as the fallback if decoding fails; no broadcast is sent for this
            // command.
            if (aStringMessage.getCommand() == 32) {
                try {
                    String objStr = new String(aStringMessage.getData(), 5, aStringMessage.getLength(), "UTF-8");
                } catch (Exception e) {
                    String objStr = NetworkUtils2.bytesToString(aStringMessage.getData(), 5, aStringMessage.getLength());
                }
                return;
            }
            return;
        }

    }

}
