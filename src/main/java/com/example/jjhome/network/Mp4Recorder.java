/*
 * Records received audio and video frames into an MP4 file through p2ptransdk. addVideoFrame and
 * addAudioFrame copy frames into two queues, but only while recording. A writer thread started by
 * startRecording repeatedly takes the earlier queue head by (type, timestamp) and appends it to
 * the open MP4 handle. stopRecording waits for that thread, drops unwritten frames, closes the
 * file and posts a RecordEvent carrying the path. Queue access is synchronized on the recorder,
 * and stopped is volatile so the writer sees the change.
 */
package com.example.jjhome.network;

import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

import p2ptran.sdk.p2ptransdk;

public class Mp4Recorder implements Runnable {

	
	private class Frame
	{
		int type;
		int timestamp;
	}
	private class VideoFrame extends Frame
	{
		public byte[] data;
	};
	
	private class AudioFrame extends Frame
	{
		public byte[] data;
	}
	
	private String filePath;
	private boolean recording = false;
	/**
	 * Set by pollNextFrame under the lock and read afterwards by writeNextFrame; only the writer
	 * thread uses them.
	 */
	private VideoFrame currentVideo = null;
	private AudioFrame currentAudio = null;
	
	private Queue<AudioFrame> audioQueue = new LinkedList<AudioFrame>();
	private Queue<VideoFrame> videoQueue = new LinkedList<VideoFrame>();
	
	private long mp4Handle = 0;
	
	private boolean threadActive = false;
	private volatile boolean stopped = true;
	private Thread thread = null;
	
	/**
	 * Audio is written only after the first video frame, so the file begins with video;
	 * startRecording resets this.
	 */
	private boolean videoStarted = false;

	private synchronized int clearQueues()
	{
		videoQueue.clear();
		audioQueue.clear();
		recording = false;
		
		return 0;
	}
	
	private synchronized int enableRecording()
	{
		recording = true;
		return 0;
	}
	
	/**
	 * Returns how many frames it took, from 0 to 2. A lone head with a nonzero type is not taken
	 * until the other queue also has a frame. Example: audio (1, 500) against video (1, 480)
	 * compares as greater, so the video frame goes first. On a tie, video wins, because only a
	 * negative result picks audio.
	 */
	private synchronized int pollNextFrame()
	{
		//检查两个队列的首部：若任一类型为0，则都取出；否则比较类型和时间戳，较小者先取出
		int result = 0;
		currentAudio = null;
		currentVideo = null;
		
		VideoFrame video = videoQueue.peek();
		AudioFrame audio = audioQueue.peek();
		
		if((video != null && video.type == 0) || (audio != null && audio.type == 0))
		{
			if(audio != null)
			{
				currentAudio = audio;
				audioQueue.poll();
				++result;
			}
			
			if(video != null)
			{
				currentVideo = video;
				videoQueue.poll();
				++result;
			}
		}else if(audio != null && video != null)
		{
			if(compareTimestamps(audio.type, audio.timestamp, video.type, video.timestamp) < 0)
			{
				currentAudio = audio;
				audioQueue.poll();
			}else
			{
				currentVideo = video;
				videoQueue.poll();
			}
			
			++result;
		}
		
		return result;
	}
	
	private int writeNextFrame()
	{
		//取到帧时返回1，否则0；
		int ret = pollNextFrame();
		if(ret <= 0)
		{
			return 0;
		}
		
		// Audio polled before videoStarted is dropped, not kept for later.
		if(currentAudio != null && videoStarted)
		{
			Log.i("Mp4", "Audio type:"+currentAudio.data.length+" TimeStamp:"+currentAudio.timestamp);
			p2ptransdk.MP4AddFrame(mp4Handle, currentAudio.data, currentAudio.data.length);
		}
		
		if(currentVideo != null)
		{
			Log.i("Mp4", "Video type:"+(currentVideo.data[32]&0x1F)+" Len:"+currentVideo.data.length+" TimeStamp:"+currentVideo.timestamp);
			p2ptransdk.MP4AddFrame(mp4Handle, currentVideo.data, currentVideo.data.length);
			videoStarted = true;
		}
		return 1;
	}
	
	/**
	 * Copies len bytes from offset, so the caller may reuse data after return; frames that arrive
	 * while not recording are discarded.
	 */
	public synchronized int addVideoFrame(int type, int timestamp, byte[] data, int offset, int len)
	{
		//将Frame加入videoQueue然后return 0;
		
		if(!recording)
		{
			return 0;
		}
		
		VideoFrame video = new VideoFrame();
		video.data = new byte[len];
		System.arraycopy(data, offset, video.data, 0, len);
		video.type = type;
		video.timestamp = timestamp;
		
		videoQueue.add(video);
		
		return 0;
	}
	
	public synchronized int addAudioFrame(int type, int timestamp, byte[] data, int offset, int len)
	{
		//将Frame加入AudioQueue然后return 0;
		
		if(!recording)
		{
			return 0;
		}
		
		AudioFrame audio = new AudioFrame();
		audio.data = new byte[len];
		System.arraycopy(data, offset, audio.data, 0, len);
		audio.type = type;
		audio.timestamp = timestamp;
		
		audioQueue.add(audio);
		
		return 0;
	}
	
	public void startRecording(int frameRate, String directory, String fileName)
	{
		videoStarted = false;
		String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();

		// The file goes to <external storage>/<directory>/<fileName>.mp4, so "rec" and "a1" give
		// .../rec/a1.mp4.
		directory = sdcard + "/" + directory + "/";
		File file = new File(directory);
		if(!file.exists())
		{
			file.mkdirs();
		}

		long tt = System.currentTimeMillis();

		this.filePath = directory + fileName + ".mp4";
		// The handle is stored before the writer thread starts, so the thread never sees it unset.
		long handle = p2ptransdk.MP4Open(this.filePath, 512000, 3);
		p2ptransdk.MP4SetFrameRate(handle, frameRate);
		enableRecording();
		
		mp4Handle = handle;
		
		threadActive = true;
		stopped = false;
		thread = new Thread(this);
		thread.start();
	}
	
	public void stopRecording()
	{
		
		if(stopped)
		{
			return ;
		}
		
		// Setting stopped ends the loop in run, and join waits for it, so clearQueues afterwards
		// discards any frames still queued and turns recording off.
		stopped = true;
		try {
			thread.join();
			while(threadActive)
			{
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
		}
		clearQueues();
		
		// The RecordEvent is posted only when a file was opened, and it carries the path under
		// RECODE_MP4_PATH.
		if(mp4Handle != 0)
		{
			p2ptransdk.MP4Close(mp4Handle);
			RecordEvent event = new RecordEvent("com.auvilink.recording.success");
			Bundle bundle = new Bundle();
			bundle.putString("RECODE_MP4_PATH", filePath);
			event.setBundle(bundle);
			EventBus.getDefault().post(event);
		}

	}
	
	@Override
	public void run() {
		
		//简单的写线程，若写不成功就之后10ms毫秒后重试，stop后，退出循环
		while(!stopped)
		{
			int ret = writeNextFrame();
			// Sleeps 10 ms only when nothing was written, so a backlog drains without pauses.
			if(ret <= 0)
			{
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
			}
		}
		
		threadActive = false;
	}
	
	/**
	 * Type outranks timestamp: (0, 900) against (1, 100) gives -1 because 0 < 1.
	 */
	private int compareTimestamps(int type1, int timestamp1, int type2, int timestamp2)
	{
		// -1:(type1, timestamp1) < (type2, timestamp2)
		// 0:(type1, timestamp1) == (type2, timestamp2)
		// 1:(type1, timestamp1) > (type2, timestamp2)
		
		if(type1 > type2)
		{
			return 1;
		}
		
		if(type1 < type2)
		{
			return -1;
		}
		
		//type1 == type2
		
		if(timestamp1 > timestamp2)
		{
			return 1;
		}
		
		if(timestamp1 < timestamp2)
		{
			return -1;
		}
		
		return 0;
	}
}
