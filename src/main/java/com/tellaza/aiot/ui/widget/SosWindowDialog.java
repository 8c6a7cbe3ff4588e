package com.tellaza.aiot.ui.widget;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.tellaza.aiot.App;
import com.tellaza.aiot.util.Logger;

/**
 * Shared sound player; the chosen asset plays in a loop until stopSos.
 */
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

    public synchronized void startSos(int type) {
        //0 不处理  1 sos  其他 doorbell
        if (type == 0)return;
        AssetManager assetManager = App.getInstance().getAssets();
        try {
            assetFileDescriptor = assetManager.openFd(type == 1 ? "sos.mp3" : "doorbell.mp3");
            // The existing player is replaced only while it is playing; otherwise it is reused.
            mMediaPlayer = getMedia();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
                mMediaPlayer = new MediaPlayer();
            }
            // Setup errors here are swallowed without a log; only asset-opening errors reach the
            // outer catch.
            try {
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // Playback starts asynchronously, after startSos has returned.
                mMediaPlayer.setOnPreparedListener(mp -> mMediaPlayer.start());
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
            }
            // Restarting on completion loops the sound until stopSos clears the field.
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
        // Stops and releases only while playing; after that, the next startSos creates a fresh
        // player.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (assetFileDescriptor != null) assetFileDescriptor = null;
    }

}
