/*
 * Static wrappers around CameraManager and the PlayerManager singleton for one device on channel
 * 0: attach or detach the player view, connect or disconnect, and start or stop live view and
 * replay. The start and stop helpers check only for null, while attach and detach also reject an
 * empty id.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

public  class PlayerUtils {
    /**
     * Returns null for an empty id; otherwise it returns the new channel 0 view, configured with
     * false and isSD, which has replaced the container's contents. Unlike
     * DeviceUtils.attachPlayerView, it starts no replay.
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

    public static int connect(String uid) {
        return CameraManager.startCamera(uid);

    }

    public static void startLive(String uuid) {
        if (uuid != null) {
            CameraManager.startLive(uuid,0,0,0);
            // The y offset is reset to 0 after every live start.
            CameraManager.setYOffset(uuid,0);

        }
    }

    public static void startReplay(String uuid) {
    	if(uuid != null) {
            CameraManager.startReplay(uuid, 0, 0, 0);
    	}
    }

    public static int disconnect(String uuid) {
        return CameraManager.stopCamera(uuid);
    }

    public static void stopLive(String uuid) {
        if (uuid != null) {
            CameraManager.stopLive(uuid, 0,0);
        }
    }

    public static void stopReplay(String uuid) {
        if (uuid != null) {
            CameraManager.stopReplay(uuid, 0, 0);
        }
    }

    public static void detachPlayer(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        // Same teardown as DeviceUtils.stopReplay, but without the CameraManager.stopReplay call.
        PlayerManager.PlayerView view = PlayerManager.getInstance().views[0];
        if (view != null) {
            view.reset();
            view.setUuid(uuid);
        }
        PlayerManager.getInstance().releaseViews();
    }


    /**
     * Makes the same call as DeviceUtils.convertTimeToHl.
     */
    public static int convertTimeToHlShared(String uid, int[] Hl, int year, int month, int day, int hour, int min, int sec) {
        return CameraManager.setTimeFrame(uid, Hl, year, month, day, hour, min, sec);
    }



}
