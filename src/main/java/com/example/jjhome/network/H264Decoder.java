/*
 * Builds and starts a MediaCodec H.264 ("video/avc") decoder in the constructor, configured for
 * 640x480 with YUV420 planar color, no output Surface and no crypto. The class offers nothing
 * beyond construction, and the started codec stays in a private field.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressLint("NewApi")
public class H264Decoder {

    @SuppressLint("NewApi")
    private MediaCodec decodec;

    public H264Decoder() {
        try {
            // Takes a decoder that MediaCodec selects for the "video/avc" MIME type.
            decodec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc",
                640, 480);
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 500000);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        Log.d("xm", "________+++++++________");
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
        // 配置MediaFormat
        decodec.configure(mediaFormat, null, null, 0);
        // 启动MediaCodec ，等待传入数据
        decodec.start();
        // getInputBuffers and getOutputBuffers may only be called after start(); before that,
        // MediaCodec throws IllegalStateException.
        BufferInfo bufferInfo = new BufferInfo();
        ByteBuffer[] inputBuffers = decodec.getInputBuffers();
        ByteBuffer[] outputBuffers = decodec.getOutputBuffers();
        new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    }

}
