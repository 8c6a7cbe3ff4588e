/*
 * Feeds playback for one channel. writeVideo hands frames to the channel 0 PlayerView and posts an
 * isplaying event on the first frame after playing is cleared. writeAudio regroups audio bytes
 * into 640-byte frames for the channel 0 AudioPlayer. initViews creates the view and the audio
 * player; releaseViews drops the view and clears playing.
 */
package com.example.jjhome.network;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

public class PlayerManager implements DataSink
{
	static PlayerManager instance = new PlayerManager();
	
	public interface PlayerView {

		int configure(boolean back, boolean SD);
		int decodeFrame(byte[] buffer, int len, int timestamp, int frameType);
		int reset();
		View getView();
		void setUuid(String uuid);
		void setOnSingleTouchListener(SingleTouchListener singleTouchListener);
		public void setFileName(String fileName);

		public void setBitName(String bitName);

		public void setM_bCapture(boolean m_bCapture);

	}
	
	public boolean playing;
	/**
	 * Carry-over store for audio; writePos counts the leftover bytes and is always below 640
	 * between calls.
	 */
	private byte[] buffer;
	private int writePos;
	private Context context;
	
	public int channelCount;
	
	public String[] uuids;
	public PlayerView views[];
	public AudioPlayer audioPlayers[];
	
	public static PlayerManager getInstance()
	{
		return instance;
	}
	
	public PlayerManager()
	{
		channelCount = 1;

		buffer = new byte[3096];
		uuids = new String[channelCount];
		views = new PlayerManager.PlayerView[channelCount];
		audioPlayers = new AudioPlayer[channelCount];
	}

	/**
	 * Each call replaces the views and audio players with newly created ones; a replaced audio
	 * player is stopped first, which frees its thread and track.
	 */
	public int initViews(Context ctx) {
	
		context = ctx;		
		for(int i = 0; i < channelCount; ++i)
		{
			if (audioPlayers[i] != null) {
				audioPlayers[i].stop();
			}
			audioPlayers[i] = new AudioPlayer();
			audioPlayers[i].start();

			// Views are always OpenGLDrawer here, and the casts below rely on that.
			views[i] = new OpenGLDrawer(context);
			((OpenGLDrawer) views[i]).setFocusable(true); // 设置可获得焦点 用来抢占焦点
			((OpenGLDrawer) views[i]).requestFocus();
		}

		return 0;
	}

	public int releaseViews() {
		for(int i = 0; i < channelCount; ++i)
		{
			if(audioPlayers[i] != null)
			{
				// Views are nulled only where an audio player exists; audio players keep running
				// until the next initViews stops them.
				views[i] = null;
			}

			playing = false;
		}
		
		return 0;
	}
	
	public int setUuidAt(int channelIndex, String uuid)
	{
		uuids[channelIndex] = uuid;
		return 0;
	}

	@Override
	public int writeVideo(byte[] buffer, int len, int frameType, int num, int timestamp) {
		PlayerView view = views[0];
		// Frames with a null buffer, zero length, zero type or zero timestamp, or with no view,
		// are dropped without notice.
		if(buffer != null && len != 0 && frameType != 0 && timestamp != 0 && view != null)
		{
			view.decodeFrame(buffer, len, frameType, timestamp);
			if(!playing){
				// 发送一个在播放放的EventBus
				playing = true;
				RecordEvent recordEvent = new RecordEvent("com.auvilink.action.video.isplaying");
				EventBus.getDefault().post(recordEvent);
			}
		}
		
		return 0;
	}

	@Override
	public int writeAudio(byte[] buffer2, int len, int timestamp) {
		if(buffer2 != null && audioPlayers[0] != null && len > 0 && len <= buffer2.length)
		{
			int consumed = 0;
			while(consumed < len)
			{
				// Example starting from writePos 0: 1000 bytes queue one 640-byte frame and move
				// the remaining 360 to the front. A following 500 bytes bring it to 860, queue
				// another frame and keep 220. The loop handles input larger than the free space in
				// the 3096-byte buffer.
				int chunk = Math.min(len - consumed, buffer.length - writePos);
				System.arraycopy(buffer2, consumed, buffer, writePos, chunk);
				writePos += chunk;
				consumed += chunk;

				int n = writePos / (320*2);
				for(int i = 0; i < n; ++i)
				{
					audioPlayers[0].queueFrame(buffer, i*320*2, 320*2);
				}
				
				writePos %= 320*2;
				if(0 == writePos)continue;
				
				System.arraycopy(buffer, n*320*2, buffer, 0, writePos);
			}
		}

		return 0;
	}
}
