/*
 * Plays back a recorded stream from a device. start opens a session bound to the reader made by
 * createReader, and a worker thread pulls frames from that reader. The worker decodes video and
 * audio through two p2ptransdk decoders and passes the results to a DataSink. While it runs, it
 * posts the frame time fields on EventBus at most once a second. stopDecoding ends the thread and
 * deletes the session and decoders, and release also deletes the reader.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import de.greenrobot.event.EventBus;

import p2ptran.sdk.p2ptransdk;

public class ReplayPlayer implements Runnable
{
	private int 		retryCount          = 100;
	private int         yOffset             = 0;    // 默认视频显示Y偏移量

	/**
	 * While this is true, video frames are dropped. It is cleared by a frame with frameType 1 and
	 * set again whenever the reader backlog reaches 30.
	 */
	private boolean waitingKeyFrame = true;
	private Bundle seekBundle = null;
	/**
	 * Static, so every ReplayPlayer posts the same event object, with seekBundle refilled before
	 * each post.
	 */
	private static RecordEvent seekEvent;
	long  lastReportTime = SystemClock.uptimeMillis();
	
	public void setYOffset(int nYOffset)
	{
		yOffset = nYOffset;
	}
	/*-  帧数据缓冲区 */
	ByteReader frameBuffer = new ByteReader(2560*1440*15/10);

	/*-  解码结果缓冲区 */
	private byte[]resultBuffer = null;
	
	/*-  控制相关变量 */
	private boolean decoding = false;
	private volatile boolean stopRequested = true;
	private Thread workerThread = null;

	/*-  所有句柄 */
	private long decoderHandle = 0;
	private long audioDecoderHandle = 0;

	private long deviceHandle = 0;
	private long sessionHandle = 0;
	private long readerHandle = 0;

	private DataSink frameSink = null;
	
	private int orientation = 0;
	

	/*
	 * @brief 执行一帧视频解码过程
	 * @param none
	 * @return 0:没有数据	1:已处理一帧
	 */
	private int decodeNextFrame()
	{
		if (seekEvent == null) {
			seekEvent = new RecordEvent("com.auvilink.replay.seek");
		}
		if (seekBundle == null) {
			seekBundle = new Bundle();
		}
		/*- 从缓冲中读取一帧数据 */
		long hFrame = p2ptransdk.P2PReaderGetFrame(readerHandle);
		// No frame is waiting, so 0 is returned and run sleeps 10 ms.
		if (hFrame == 0)
		{
			return 0;
		}

		/* 获取当前帧长度 */
		int iSize = p2ptransdk.P2PFrameGetLength(hFrame);
		
		/*- 剩余时间求取 */
		int iRestTime = p2ptransdk.P2PReaderGetSize(readerHandle);
		
		/*- 读取当前帧数据 */
		iSize = p2ptransdk.P2PFrameGetLength(hFrame);
		// A frame larger than the 5,529,600-byte buffer is freed and skipped, but 1 is returned so
		// the loop reads again without sleeping.
		if (iSize < 0 || iSize > frameBuffer.buffer.length)
		{
			p2ptransdk.P2PReaderFreeFrame(hFrame);
			return 1;
		}
		frameBuffer.rewind();
		p2ptransdk.P2PFrameGetData(hFrame, frameBuffer.buffer, iSize);

		/*- 读取帧头 */
		frameBuffer.readShort();
		
		/*- 帧类型识别 */
		short playMode = (short)frameBuffer.readShort();
		int highTime = (int)frameBuffer.readInt();
        int lowTime = (int)frameBuffer.readInt();
        
        long timeMillis = SystemClock.uptimeMillis();
        // Reports at most once per 1000 ms, and only when highTime is non-zero.
        if((timeMillis - lastReportTime) >1000 && highTime != 0) {
			lastReportTime = timeMillis;
			seekBundle.putInt("highTime", highTime);
			seekBundle.putInt("lowTime", lowTime);
			seekEvent.setBundle(seekBundle);
			EventBus.getDefault().post(seekEvent);
		}

		switch (playMode)
		{
		case 1:
			/*- 解码视频帧 */
			if (iRestTime >= 30)
			{
				waitingKeyFrame = true;
				break;
			}

			/*- 读取帧头 */
			short frameType = (short)frameBuffer.readShort();
			short packageIndex = (short)frameBuffer.readShort();
			int width = (int)frameBuffer.readInt();
			int height = (int)frameBuffer.readInt();
			int framepts = (int)frameBuffer.readInt();

	
			if (frameType == 1)
			{
				waitingKeyFrame = false;
			}

			if (waitingKeyFrame)
			{
				break;
			}

            p2ptransdk.P2PSetYOffset(decoderHandle, yOffset);
			Log.d("setnOffset", "nOffset:" + yOffset);
			// The decoder receives the whole frame from offset 0, including the header fields just
			// read.
			int iRet = p2ptransdk.P2PFrameDecode(decoderHandle, frameBuffer.buffer, 0, iSize);
			if (iRet > 0)
			{
				int iHeaderSize = p2ptransdk.P2PGetResultHeaderLength(decoderHandle);
				// frameBuffer is reused to hold the result header, which overwrites the frame data
				// already handed to the decoder.
				frameBuffer.rewind();
				p2ptransdk.P2PGetResultHeader(decoderHandle, frameBuffer.buffer, iHeaderSize);

				frameBuffer.readShort();
				frameBuffer.readShort();
				frameBuffer.readInt();
				frameBuffer.readInt();
				frameBuffer.readInt();
				frameBuffer.readInt();
				frameBuffer.readInt();
				int packageSize = (int)frameBuffer.readInt();		// 数据帧长度		
				// width and height come from the input frame header. Their product is taken as a
				// long so large values cannot overflow and pass the check. A 1920x1080 picture
				// needs 3,110,400 bytes and fits.
				if (packageSize < 0 || packageSize > resultBuffer.length
						|| width <= 0 || height <= 0
						|| (long) width * height * 3 / 2 > resultBuffer.length)
				{
					// The decoder result is released on this rejecting path too, before leaving
					// the switch.
					p2ptransdk.P2PReleaseResultData(decoderHandle);
					break;
				}
			
			    p2ptransdk.P2PGetResultByteData(decoderHandle, resultBuffer, packageSize);

				frameSink.writeVideo(resultBuffer, width, height,orientation,resultBuffer.length);

				/*- 释放结果 */
				p2ptransdk.P2PReleaseResultData(decoderHandle);
			}
			break;
		case 2:
			/*- 解码音频帧 */
			/*- 读取帧类型 */
			short packageIndex1 = (short)frameBuffer.readShort();

			short frameType1 = (short)frameBuffer.readShort();
				
			/*- 保留字 */
			frameBuffer.readInt();
			/*- 对帧数据进行解码 */
			int iResult = p2ptransdk.P2PFrameDecode(audioDecoderHandle, frameBuffer.buffer, 0, iSize);
			if (iResult > 0)
			{
				/*- 读取解码结果 */
				int iResultHeaderSize = p2ptransdk.P2PGetResultHeaderLength(audioDecoderHandle);
				
				frameBuffer.rewind();
				
				// In the audio result header, the size field comes after two shorts, two ints and
				// two shorts.
				p2ptransdk.P2PGetResultHeader(audioDecoderHandle, frameBuffer.buffer, iResultHeaderSize);
				/*- 读取帧头 */
				packageIndex1 = (short)frameBuffer.readShort();
				frameType1 = (short)frameBuffer.readShort();
				frameBuffer.readInt();
				frameBuffer.readInt();
				short reserve1 = (short)frameBuffer.readShort();
				short reserve2 = (short)frameBuffer.readShort();
				int packageSize1 = (int)frameBuffer.readInt();
				
				// Audio output larger than resultBuffer is dropped without reaching the sink.
				if (packageSize1 >= 0 && packageSize1 <= resultBuffer.length)
				{
					p2ptransdk.P2PGetResultByteData(audioDecoderHandle, resultBuffer, packageSize1);


					frameSink.writeAudio(resultBuffer, packageSize1, orientation);
				}

			}


			break;
		}

		/*- 释放结果 */
		p2ptransdk.P2PReaderFreeFrame(hFrame);

		return 1;
	}
	/*
	 * @brief 结束解码过程
	 * @param none
	 * @return 操作的结果，0:成功,其它值:失败
	 */
	public int release()
	{
		if (0 != sessionHandle)
		{
			stopDecoding();
		}

		if (0 != readerHandle)
		{
			p2ptransdk.P2PDeleteObject(readerHandle);
			readerHandle = 0;
		}
		
		return 0;
	}
	
	/*
	 * @brief 停止解码
	 * @param none
	 * @return 操作的结果，0:成功,其它值:失败
	 */
	public int stopDecoding()
	{
		if (sessionHandle == 0)
		{
			return 0;
		}

		/*- 停止线程 */
		stopRequested = true;

		try 
		{
			// The session and decoders are deleted only after the worker has exited, so no decode
			// call can run on a deleted handle.
			workerThread.join();
			while (decoding)
			{
				Thread.sleep(1);
			}
		} 
		catch (InterruptedException e)
		{
		}

		if (0 != sessionHandle)
		{
			p2ptransdk.P2PDeleteObject(sessionHandle);
			sessionHandle = 0;
		}

		if (0 != decoderHandle)
		{
			p2ptransdk.P2PDeleteFrameDecoder(decoderHandle);
			decoderHandle = 0;
		}

		if (0 != audioDecoderHandle)
		{
			p2ptransdk.P2PDeleteFrameDecoder(audioDecoderHandle);
			audioDecoderHandle = 0;
		}

		// Reset so that the next start again waits for a key frame.
		waitingKeyFrame = true;

		return 0;
	}

	/*
	 * @brief 线程运行时
	 */
	public void run()
	{
		while (!stopRequested)
		{
			if (decodeNextFrame() <= 0)
			{
				try
				{
					Thread.sleep(10);
				} 
				catch (InterruptedException e)
				{
				}
			}
		}

		// Cleared last, which lets the wait loop in stopDecoding end.
		decoding = false;
	}

	/*
	 * @brief 创建Reader对象
	 * @param none
	 * @return 操作的结果，0:成功,其它值:失败
	 */
	public int createReader()
	{
		// Must run before start, because start gives readerHandle to P2PCreateSession and the
		// worker reads frames from it.
		readerHandle = p2ptransdk.P2PCreateReader();
		
		return 0;
	}
	
	/*
	 * @brief 启动回放任务
	 * @param hHandle		设备的句柄
	 * @param orientation	传给数据接收者的方向参数
	 * @param sink			解码数据的接收者
	 * @return 操作的结果，0:成功,其它值:失败
	 */
	public int start(long hHandle, int iSS, int iChn, int orientation, DataSink sink)
	{		
		this.orientation = orientation;
		this.frameSink = sink;
		/*- 实例化解码结果内存 */
		resultBuffer = new byte[2560*1440*15/10];
		/*- 记录本地参数数据 */
		deviceHandle = hHandle;
	
		/*- 构造服务配置信息 */
		BytePacketWriter buffer = new BytePacketWriter(12);
		// A 12-byte configuration of three ints, 3, 0 and 0, passed with its length to the
		// session.
		buffer.writeInt(3);
		buffer.writeInt(0);
		buffer.writeInt(0);

		/*- 创建解码器对象 */	
		decoderHandle = p2ptransdk.P2PCreateFrameDecoder(1, 100, 512000);
		audioDecoderHandle = p2ptransdk.P2PCreateFrameDecoder(10, 0, 1024);
		sessionHandle = p2ptransdk.P2PCreateSession(deviceHandle, 3, 
				readerHandle, buffer.buffer, 12, 1, retryCount);

		/*- 启动解码线程 */
		decoding = true;
		stopRequested = false;
		workerThread = new Thread(this);
		workerThread.start();

		return 0;
	}
}
