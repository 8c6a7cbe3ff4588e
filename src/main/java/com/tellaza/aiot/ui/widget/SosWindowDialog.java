/*
 * Plays a looping alert sound from the app assets through one MediaPlayer held in static fields:
 * sos.mp3 for type 1 and doorbell.mp3 for any other nonzero type. startSos opens the asset,
 * prepares the player asynchronously and starts it when prepared; a completion listener restarts
 * it, so playback repeats until stopSos releases the player and closes the asset descriptor. Both
 * public methods are synchronized on the single instance that getInstance creates lazily.
 */
package com.tellaza.aiot.ui.widget;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tellaza.aiot.App;
import com.tellaza.aiot.util.Logger;

import java.io.IOException;

public class SosWindowDialog {
    private static MediaPlayer mMediaPlayer;
    private static AssetFileDescriptor assetFileDescriptor;
    private static SosWindowDialog mSosWindowDialog;

    public static SosWindowDialog getInstance() {
        if (mSosWindowDialog == null)
            mSosWindowDialog = new SosWindowDialog();
        return mSosWindowDialog;
    }

    private MediaPlayer getMedia() {
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        return mMediaPlayer;
    }

    /**
     * The field is cleared even when close throws, so a later call does not try to close the same
     * descriptor again.
     */
    private void closeAssetFd() {
        if (assetFileDescriptor == null) return;
        try {
            assetFileDescriptor.close();
        } catch (IOException e) {
            Logger.logError(e, "SosWindowDialog");
        }
        assetFileDescriptor = null;
    }

    public synchronized void startSos(int type) {
        //0 不处理  1 sos  其他 doorbell
        if (type == 0)return;
        AssetManager assetManager = App.getInstance().getAssets();
        try {
            // The previous descriptor is closed before a new one replaces it in the shared field.
            closeAssetFd();
            assetFileDescriptor = assetManager.openFd(type == 1 ? "sos.mp3" : "doorbell.mp3");
            // The existing player is replaced only while it is playing; otherwise it is reset and reused.
            mMediaPlayer = getMedia();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            } else {
                mMediaPlayer.reset();
            }
            // Setup errors here are logged locally; only asset-opening errors reach the
            // outer catch.
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // Playback starts only after asynchronous preparation finishes; the lambda uses
                // the field rather than mp.
                mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                Logger.logError(e, "SosWindowDialog");
            }
            // Restarting on completion makes the sound loop; the null check covers stopSos having
            // already cleared the field.
            mMediaPlayer.setOnCompletionListener(mp -> {
                if (mMediaPlayer != null){
                    mMediaPlayer.start();
                }
            });
        } catch (Exception e) {
            Logger.logError(e, "SosWindowDialog");
        }
    }

    public synchronized void stopSos() {
        // Stops if playing and releases in any state; after that, the next startSos creates a fresh
        // player.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        closeAssetFd();
    }

}
