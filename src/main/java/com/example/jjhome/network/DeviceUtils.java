/*
 * Static entry points that drive one camera by its uid, each passing the work to CameraManager or
 * to the PlayerManager singleton. Query and setting methods pack a small payload with
 * BytePacketWriter and send the writer's buffer with only its written length (position), so spare
 * capacity never goes out. Methods that take a ResultCallback use sendCameraCommand; the rest use
 * sendCommand with no reply hook. Player methods work on channel 0 only: attachPlayerView must run
 * first because its initViews call creates views[0], and stopReplay later drops the view through
 * releaseViews.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.jjhome.network.v.ResultCallback;

import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

public class DeviceUtils {
    /**
     * Passes the PlayerManager singleton, which is a DataSink, to CameraManager along with the
     * context.
     */
    public static void initPlayer(Context context) {
        CameraManager.init(PlayerManager.getInstance(), context);
    }

    /**
     * The payload is two zero shorts; only the 4 written bytes are sent, not the 100-byte
     * capacity.
     */
    public static void queryScreenOrientation(String uid, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(100);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2074, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    /**
     * A null or empty uid returns without calling CameraManager; stopTalk below uses the same
     * guard.
     */
    public static void startTalk(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Log.d("DeviceUtils", "startRecord");
        CameraManager.startTalk(uid, 0, 0, 0);
    }

    public static void stopTalk(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Log.d("DeviceUtils", "stopRecode");
        CameraManager.stopTalk(uid);
    }

    /**
     * Resets channel 0's view and reapplies the uid before the replay stops. releaseViews then
     * drops the view (when an audio player exists) and clears playing, so the next
     * attachPlayerView must create a new one. With no view attached, the method goes straight to
     * the stop.
     */
    public static void stopReplay(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        PlayerManager.PlayerView playerView = PlayerManager.getInstance().views[0];
        if (playerView != null) {
            playerView.reset();
            playerView.setUuid(uid);
        }
        CameraManager.stopReplay(uid, 0, 0);
        PlayerManager.getInstance().releaseViews();
    }

    public static void stopRecording(String uid) {
        CameraManager.stopRecording(uid);
    }

    /**
     * Only registers the camera with its credentials and connection options through addCamera;
     * connect below is what calls startCamera.
     */
    public static void connectDevice(String uid, String user, String password, String wakeMode, boolean lan, String sn, String serverAddr) {
        CameraManager.addCamera(uid, user, password, wakeMode, lan, sn, serverAddr);
    }

    /**
     * Sends the phone's default zone: its raw offset as whole minutes, then its ID string passed
     * with a 256 size argument, then 10 zero bytes. For a zone at UTC+8, the raw offset of
     * 28800000 ms becomes 28800000 / 1000 / 60 = 480, and a zone west of UTC gives a negative
     * value such as -300. The raw offset leaves out daylight saving.
     */
    public static void syncTimeZone(String uid, ResultCallback resultCallback) {
        TimeZone timeZone = TimeZone.getDefault();
        BytePacketWriter bytePacketWriter = new BytePacketWriter(300);
        int iRawOffset = timeZone.getRawOffset() / 1000 / 60;
        String timeZoneStr = timeZone.getID();
        bytePacketWriter.writeInt(iRawOffset);
        bytePacketWriter.writeString(timeZoneStr, 256);
        bytePacketWriter.writeBytes(new byte[10]);
        CameraManager.sendCameraCommand(uid, 2018, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    public static void closeConnection(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        CameraManager.removeCamera(uid);
    }

    /**
     * Uses the same 4-byte payload of two zero shorts as the other queries; only the command code
     * differs.
     */
    public static void queryTimeZone(String uid, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(4);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2016, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    public static void queryResolution(String uid, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(4);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2006, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    /**
     * Order matters: setUuidAt records the id, initViews replaces views[0] with a new view and
     * restarts the audio player, and only then is views[0] read. The layout's existing children
     * are removed before the view is added, and replay starts last, once writeVideo has a view to
     * feed.
     */
    public static void attachPlayerView(String uid, LinearLayout linearLayout, Context context) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        PlayerManager.getInstance().setUuidAt(0, uid);
        PlayerManager.getInstance().initViews(context);
        PlayerManager.PlayerView playerView = PlayerManager.getInstance().views[0];
        playerView.getView().requestFocus();
        // Passing (true, false) here differs from PlayerUtils.attachPlayer, which passes false and
        // the caller's SD flag.
        playerView.configure(true, false);
        playerView.setUuid(uid);
        Log.d("DeviceUtils", uid);
        linearLayout.removeAllViews();
        linearLayout.addView(playerView.getView());
        CameraManager.startReplay(uid, 0, 0, 0);
    }

    /**
     * Returns whatever CameraManager.startCamera returns for this uid.
     */
    public static int connect(String uid) {
        return CameraManager.startCamera(uid);
    }

    /**
     * The payload is a zero short followed by i, i2 and i3, each cut to 16 bits, for 8 bytes in
     * all. For example, 70000 is sent as 70000 - 65536 = 4464. No reply callback is registered.
     */
    public static void restoreStream(String uid, int i, int i2, int i3) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(16);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) i);
        bytePacketWriter.writeShort((short) i2);
        bytePacketWriter.writeShort((short) i3);
        CameraManager.sendCommand(uid, 2096, 100, bytePacketWriter.buffer,
                bytePacketWriter.position);
    }

    public static void queryIndicator(String uid, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(4);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2100, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    /**
     * Each stopAudio call sets this to channel 0's current audio player, which may be null.
     */
    public static AudioPlayer audioPlayer;

    public static void stopAudio() {
        audioPlayer = PlayerManager.getInstance().audioPlayers[0];
        if (audioPlayer != null) {
            Log.d("DeviceUtils", "stopAudio");
            audioPlayer.stop();
        }
    }

    /**
     * Sets the directory, file name and capture flag on channel 0's view and returns; with no view
     * attached it does nothing.
     */
    public static void capture(String directory, String fileName) {
        PlayerManager.PlayerView playerView = PlayerManager.getInstance().views[0];
        if (playerView == null) {
            return;
        }
        playerView.setFileName(directory);
        playerView.setBitName(fileName);
        playerView.setM_bCapture(true);
    }

    public static void startRecording(String uid, String directory, String fileName, int frameRate) {
        CameraManager.startRecording(uid, directory, fileName, frameRate);
    }

    public static void setScreenOrientation(String uid, int screenPos, int flip, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(100);
        bytePacketWriter.writeShort((short) 0);
        // Layout is short 0, byte screenPos, byte flip, short 0, giving 6 bytes. screenPos and flip
        // keep only their low 8 bits.
        bytePacketWriter.writeByte((byte) screenPos);
        bytePacketWriter.writeByte((byte) flip);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2076, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    public static void queryDeviceInfo(String uid, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(4);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeShort((short) 0);
        CameraManager.sendCameraCommand(uid, 2000, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    /**
     * Asks for the records of one whole day. The uid goes into a fixed 24-byte field, one byte per
     * char (its low 8 bits), zero-padded, so the uid must be at most 24 characters. Time2HL turns
     * 00:00:00.000 and 23:59:59.999 of that date into two-int pairs, and each pair is written
     * element 1 first, then element 0. The layout is 24 id bytes, a zero int, then the begin and
     * end pairs.
     */
    public static void queryRecordList(String uid, int year, int month, int day) {
        byte[] idBytes = new byte[24];
        for (int i = 0; i < uid.length(); i++) {
            idBytes[i] = (byte) uid.charAt(i);
        }
        int[] beginTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, beginTime);
        int[] endTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, endTime);
        BytePacketWriter bytePacketWriter = new BytePacketWriter(100);
        bytePacketWriter.writeBytes(idBytes);
        bytePacketWriter.writeInt(0);
        bytePacketWriter.writeInt(beginTime[1]);
        bytePacketWriter.writeInt(beginTime[0]);
        bytePacketWriter.writeInt(endTime[1]);
        bytePacketWriter.writeInt(endTime[0]);
        // Sent without a callback, unlike queryRecordDays, which builds the same payload but sends
        // command 2116 with a ResultCallback.
        CameraManager.sendCommand(uid, 2002, 100, bytePacketWriter.buffer,
                bytePacketWriter.position);
    }

    /**
     * Fills timeFrame with the two-int form of the given date and time through
     * CameraManager.setTimeFrame and returns its result; hlToTime converts such a pair back.
     */
    public static int convertTimeToHl(String uid, int[] timeFrame, int year, int month, int day, int hour, int minute, int second) {
        return CameraManager.setTimeFrame(uid, timeFrame, year, month, day, hour, minute, second);
    }

    /**
     * Writes the date and time for a high/low pair into out, which must be large enough for what
     * HL2Time fills.
     */
    public static void hlToTime(int high, int low, int[] out) {
        p2ptransdk.HL2Time(high, low, out);
    }

    /**
     * Layout is short 0, the low byte of light, then byte 0, giving 4 bytes.
     */
    public static void setIndicator(String uid, int light, ResultCallback resultCallback) {
        BytePacketWriter bytePacketWriter = new BytePacketWriter(100);
        bytePacketWriter.writeShort((short) 0);
        bytePacketWriter.writeByte((byte) light);
        bytePacketWriter.writeByte((byte) 0);
        CameraManager.sendCameraCommand(uid, 2098, 100, bytePacketWriter.buffer,
                bytePacketWriter.position, resultCallback);
    }

    /**
     * The payload matches queryRecordList byte for byte and covers only the given day.
     */
    public static void queryRecordDays(String uid, int year, int month, int day, ResultCallback resultCallback) {
        byte[] idBytes = new byte[24];
        for (int i = 0; i < uid.length(); i++) {
            idBytes[i] = (byte) uid.charAt(i);
        }
        int[] beginTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, beginTime);
        int[] endTime = new int[2];
        p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, endTime);
        BytePacketWriter bytePacketWriter = new BytePacketWriter(100);
        bytePacketWriter.writeBytes(idBytes);
        bytePacketWriter.writeInt(0);
        bytePacketWriter.writeInt(beginTime[1]);
        bytePacketWriter.writeInt(beginTime[0]);
        bytePacketWriter.writeInt(endTime[1]);
        bytePacketWriter.writeInt(endTime[0]);
        CameraManager.sendCameraCommand(uid, 2116, 100, bytePacketWriter.buffer, bytePacketWriter.position, resultCallback);
    }
}
