/*
 * Keeps a static list of CameraItem objects keyed by device id and routes each per-camera call to
 * the matching item. init must run first: it creates the P2P reader handle that the search client,
 * NAT client and frame reader use, and it stores the context and listener that addCamera,
 * startLive and startReplay use later. Each lookup method returns 1 when the uuid is unknown.
 * Otherwise it returns 0 after forwarding the call, except the send methods, which return
 * sendData's result. The list is shared static state that every caller reads and changes.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.example.jjhome.network.v.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

public class CameraManager {
    /**
     * Reader handle returned by P2PCreateReader and passed to the search, NAT and frame-reader
     * calls in init.
     */
    static long handle;
    static CameraFrameReader reader;
    private static Context context;
    static NetworkAddressMonitor monitor=new NetworkAddressMonitor();

    /**
     * Kept in insertion order; positions shift when removeCamera removes an entry.
     */
    public static List<CameraItem> cameras = new ArrayList<CameraItem>();
    /**
     * Passed as-is to every CameraItem.configure call in addCamera.
     */
    static Handler handler = null;
    static DataSink listener = null;

    public static int init(DataSink l, Context ctx) {
        context = ctx;

        listener = l;
        // The handle must exist before the following SDK calls, which take it as their first
        // argument.
        handle = p2ptransdk.P2PCreateReader();
        p2ptransdk.InitFrameDecoderLib();
        p2ptransdk.InitP2P("");
        p2ptransdk.P2PStartSearchClient(handle, 9000);
        p2ptransdk.P2PNATClientStart(handle);
        //start monitor
        monitor.start(ctx);
        reader = new CameraFrameReader(ctx);
        reader.startReading(handle);
        return 0;
    }




    /**
     * Returns the first index whose device id equals uuid, or -1 when none does. For example, with
     * ids ["A","B"], "B" gives 1 and "C" gives -1. A null or empty uuid returns 0 without looking
     * at the list.
     */
    static int indexOfCamera(String uuid) {
        if (TextUtils.isEmpty(uuid))
            return 0;

        for (int i = 0, len = cameras.size(); i < len; i++) {
            if (uuid.equals(cameras.get(i).getDeviceId()))
                return i;
        }
        return -1;
    }
    /**
     * Skips entries with a null id and returns null when nothing matches. uuid must be non-null
     * once an entry with an id is reached.
     */
    public static CameraItem findCamera(String uuid) {
        for (int i = 0, len = cameras.size(); i < len; i++) {
            CameraItem c = cameras.get(i);
            if (c.getDeviceId() == null) {
                continue;
            }
            if (uuid.equals(c.getDeviceId()))
                return c;
        }
        return null;
    }
    /**
     * This and the start/stop methods below return 0 once the call is forwarded; the return does
     * not show whether the CameraItem call succeeded.
     */
    public static int startCamera(String uuid) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).start();
        return 0;
    }
    public static int stopCamera(String uuid) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).stop();
        return 0;
    }
    public static int stopTalk(String uuid) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).stopAudio();
        return 0;
    }
    public static int stopRecording(String uuid) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).stopRecording();
        return 0;
    }
    public static int startReplay(String uuid, int iSS, int iChn, int orientation) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).startReplay(iSS, iChn, orientation, listener);
        return 0;
    }
    public static int startTalk(String uuid, int m_nSpeaker, int m_nAudioEncodeType, int m_nAudioBitWidth) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).startAudio(m_nSpeaker, m_nAudioEncodeType, m_nAudioBitWidth);
        return 0;
    }
    public static int stopReplay(String uuid, int win, int transform) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).stopReplay(win, transform);
        return 0;
    }
    public static int setYOffset(String uuid, int offset) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).setYOffset(offset);
        return 0;
    }
    public static int startRecording(String uuid, String directory, String fileName, int frameRate) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        // frameRate moves to the first argument when forwarded.
        cameras.get(idx).startRecording( frameRate,directory,fileName);
        return 0;
    }
    /**
     * Duplicates are rejected with 1. An empty uuid also returns 1 because it maps to index 0.
     * wakeMode must be non-null.
     */
    public static int addCamera(String uuid, String user, String password, String wakeMode,boolean lan,String sn,String serverAddr) {
        if (indexOfCamera(uuid) != -1)
            return 1;
        // The new item takes the context stored by init.
        CameraItem ci = new CameraItem(context);
        ci.configure( uuid,user,password, handler,wakeMode,lan,sn);
        ci.setServerAddr( TextUtils.isEmpty(serverAddr) ? "0.0.0.0-0" : serverAddr);
        // Wake mode "0" devices get extra preparation before they join the list.
        if(wakeMode.equals("0")){
        	ci.start();
        	Log.d("testevent","AddCamera() deviceType="+wakeMode  + "threadid:" + Thread.currentThread().getId());
        }
        // The item joins the list whatever its wake mode, after configure and any start.
        cameras.add(ci);
        Log.d("testevent","AddCamera()" + uuid  + "threadid:" + Thread.currentThread().getId());
        return 0;
    }

    public static int removeCamera(String uuid) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        // The item is stopped and its state cleared before removal. Removal shifts later entries
        // down one index.
        CameraItem cameraItem = cameras.get(idx);
        cameraItem.stop();
        cameraItem.clearState();
        cameras.remove(idx);
        Log.d("testevent","DeleteCamera()" + uuid  + "threadid:" + Thread.currentThread().getId());
        return 0;
    }
    public static int startLive(String uuid, int id, int type, int flag) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        // Paired with AudioProcessor.release in stopLive, which runs after the camera stops
        // recording.
        AudioProcessor.init(1,"");
        cameras.get(idx).startStream(id, type, flag, listener);
        return 0;
    }

    public static int stopLive(String uuid, int id, int backup) {
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        cameras.get(idx).stopStream(id, backup);
        AudioProcessor.release();
        return 0;
    }
    /**
     * A zero year, month or day returns -1 before the camera lookup, so -1 means a bad date and 1
     * means an unknown camera.
     */
    public static int setTimeFrame(String uuid, int[] timeFrame, int year, int month, int day, int hour, int minute, int second) {
        if (year == 0 || month == 0 || day == 0) {
            return -1;
        }
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        int[] timeVal = new int[2];
        // Time2HL fills the two-element array with milliseconds fixed at 0; timeVal[1] is passed
        // before timeVal[0].
        p2ptransdk.Time2HL(year, month, day, hour, minute, second, 0, timeVal);
        cameras.get(idx).sendTimeFrame(timeFrame, timeVal[1], timeVal[0]);
        return 0;
    }

    public static int sendCameraCommand(String uuid, int headType,int commandType,byte[] content, int length,ResultCallback resultCallback){
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;
        CameraItem cameraItem = cameras.get(idx);

        // The callback is installed before sendData runs and replaces any callback set earlier on
        // that camera.
        cameraItem.setCallback(resultCallback);
        Log.d("testevent","SendCameraCMD() theardid="+Thread.currentThread().getId()+" cmd="+headType);
        return cameraItem.sendData(headType,commandType,content,length);
    }

    /**
     * Same as sendCameraCommand but leaves the camera's current callback in place.
     */
    public static int sendCommand(String uuid, int headType,int commandType,byte[] content, int length){
        int idx = indexOfCamera(uuid);
        if (idx == -1)
            return 1;

        CameraItem cameraItem = cameras.get(idx);
        Log.d("testevent","SendCameraCMD() theardid="+Thread.currentThread().getId()+" cmd="+headType);
        return cameraItem.sendData(headType,commandType,content,length);
    }
}
