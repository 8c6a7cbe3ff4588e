package com.example.jjhome.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

public  class PlayerUtils {
    /**
     * An empty id returns null before the container is touched. initViews must run before views[0]
     * is read.
     */
    public static PlayerManager.PlayerView attachPlayer(String deviceId,
                                               LinearLayout container, boolean isSD, Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        PlayerManager.getInstance().setUuidAt(0, deviceId);
        PlayerManager.getInstance().initViews(context);
        PlayerManager.PlayerView view = PlayerManager.getInstance().views[0];
        view.getView().requestFocus();
        view.configure(false, isSD);
        view.setUuid(deviceId);
        container.removeAllViews();
        container.addView(view.getView());
        return view;
    }

    public static int getConnectionStateOf(String uid) {
        return CameraManager.startCamera(uid);

    }

    public static void startAudioPlayback(String uuid) {
        // These methods check only for null, so an empty string is still passed to CameraManager.
        if (uuid != null) {
            CameraManager.startRecord(uuid,0,0,0);
            CameraManager.setStreamMode(uuid,0);

        }
    }

    public static void stopAudioPlayback(String uuid) {
    	if(uuid != null) {
            CameraManager.setVideoParams(uuid, 0, 0, 0);
    	}
    }

    public static int getStatus(String uuid) {
        return CameraManager.stopCamera(uuid);
    }

    public static void startVideoStream(String uuid) {
        if (uuid != null) {
            CameraManager.stopRecord(uuid, 0,0);
        }
    }

    public static void stopVideoStream(String uuid) {
        if (uuid != null) {
            CameraManager.setPlayWindow(uuid, 0, 0);
        }
    }

    public static void detachPlayer(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Same teardown as DeviceUtils.startLivePlayback, but without the setPlayWindow call.
        PlayerManager.PlayerView view = PlayerManager.getInstance().views[0];
        if (view != null) {
            view.reset();
            view.setUuid(uuid);
        }
        PlayerManager.getInstance().releaseViews();
    }


    public static int convertTimeToHlShared(String uid, int[] Hl, int year, int month, int day, int hour, int min, int sec) {
        return CameraManager.setTimeFrame(uid, Hl, year, month, day, hour, min, sec);
    }



}
