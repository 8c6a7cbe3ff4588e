/*
 * Wraps AudioManager to read volume and mute state and to switch output between loudspeaker and
 * call-style routing. Loudspeaker mode uses MODE_NORMAL with the music stream. The other mode uses
 * a communication or in-call mode with the voice-call stream at maximum. setSpeakerphoneOn first
 * checks by reflection that AudioSystem.setForceUse exists and falls back to setSpeakerPhoneOn on
 * any exception. Every volume call passes flags 0, so no system volume panel appears.
 */
package com.tellaza.aiot.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * 音频管理
 */
public class AudioUtils {

    /**
     * 实时获取当前音量
     */
    public static int getStreamVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Reads STREAM_MUSIC only; other streams are not reflected here.
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 是否麦克风静音
     */
    public static boolean isMicrophoneMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMicrophoneMute();
    }

    /**
     * 获取到当前是否扬声器模式
     */
    public static boolean isSpeakerphoneOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * 默认声音
     */
    public static void setSpeakerPhoneOn(Context context, boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMicrophoneMute(false);

            audioManager.setMode(AudioManager.MODE_NORMAL);

            // Writes the music volume back at its current level with no UI flags; the level itself
            // is unchanged.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
            // API 21 and above use MODE_IN_COMMUNICATION, while older releases use MODE_IN_CALL;
            // both raise the voice-call stream to its maximum.
            if (Build.VERSION.SDK_INT >= 21) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // 这里使用setStreamVolume，不会调出系统的音量控制面板
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        }
    }

    /*
    *先通过反射确认AudioSystem.setForceUse可用，否则改用setSpeakerPhoneOn
     */
    public static void setSpeakerphoneOn(Context mContext, boolean on) {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        try {
            Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
            // getMethod only checks that the method exists and never invokes it. A missing class
            // or method throws into the catch, which switches to the other routing path.
            audioSystemClass.getMethod("setForceUse", new Class[]{Integer.TYPE, Integer.TYPE});
            if (on) {
                audioManager.setMicrophoneMute(false);

                audioManager.setSpeakerphoneOn(true);

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            } else {
                audioManager.setSpeakerphoneOn(false);

                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // 这里使用setStreamVolume，不会调出系统的音量控制面板
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also runs if any AudioManager call in the try throws, so some settings may be
            // applied twice.
            setSpeakerPhoneOn(mContext, on);
        }
    }

    /**
     * 设置媒体音量
     */
    public static void setStreamVolume(Context context, int index) {
        // index is passed straight through; it should lie between 0 and
        // getStreamMaxVolume(STREAM_MUSIC).
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                index,
                0);
    }

}
