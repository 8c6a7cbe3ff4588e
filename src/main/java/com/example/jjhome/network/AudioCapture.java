/*
 * Records 8 kHz mono 16-bit PCM from the microphone on a worker thread, in 640-byte reads, which
 * is 320 samples or 40 ms of sound. Each read goes through AudioProcessor.processNearEnd. The
 * processed bytes then go to the AudioListener given to start, with a volume level from 1 to 7.
 * Calls must come in the order initRecorder, start, stop, release, and the worker and stop
 * coordinate through audioStop and audioRunning.
 */
package com.example.jjhome.network;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 负责读取录音数据
 */
@SuppressLint("NewApi")
public class AudioCapture implements Runnable
{
	public interface AudioListener
	{
		public int onAudioData(byte[] buf, int len,int volume);
	}
	
	private AudioListener audioSource = null;

	private byte[] m_audioBuffer = null;
	private byte[] m_audiorawBuf = new byte[640];
	private AudioRecord audioRecord = null;
	private int	iMinBufSize				= 0;
	private boolean audioRunning			= false;
	private volatile boolean audioStop		= true;
	private Thread audioTread = null;

	/*
	 * @brief 计算当前的说话音量，主要展示动画效果使用
	 * @param buf	PCM的原始数据
	 * @return 音量大小	1 - 7
	 */
	private int computeVolume(byte[] buf)
	{
		/*- 计算当前的音量值 */
		int difVal;
		// Each byte pair is read as a little-endian 16-bit sample, and values of 32768 or more are
		// folded with 65535 - value. Example: every sample of magnitude 100 over 640 bytes gives
		// sum 32000, 32000/640/2 = 25, and log10(26)*10/3 = 4.7, so the level is 4. Magnitude 1000
		// gives 250 and 7.99, which becomes 7.
		double sum = 0;
		for (int i = 0; i < buf.length; i = i + 2)
		{
			difVal = (buf[i] & 0xff) + ((buf[i + 1] & 0xff) << 8);

			if (difVal >= 32768)
			{
				difVal = 65535 - difVal;
			}

			sum += Math.abs(difVal);
		}

		sum = sum / buf.length / 2;
		difVal = (int) ((Math.log10(sum + 1) * 10) / 3);            /*@ 经Log以10为底 */
		if (difVal > 7)
		{
			difVal = 7;
		}

		if (difVal < 1)
		{
			difVal = 1;
		}

		return difVal;
	}

	/*
	 * @brief 读取一帧的PCM数据，进行音频预处理，并计算音频音量值
	 * @param none
	 */
	private int _ReadAndPush()
	{
		// Blocks until up to 640 bytes arrive. A zero or negative result means no data or an error
		// code, and then nothing is processed or reported.
		int iSize = audioRecord.read(m_audioBuffer, 0, 640);
		if (iSize <= 0)
		{
			return 0;
		}

		/*- 调用音频预处理函数 */
		AudioProcessor.processNearEnd(m_audioBuffer, m_audiorawBuf, iSize);

		// The volume is computed over all 640 bytes of the processed buffer, whatever iSize was.
		audioSource.onAudioData(m_audiorawBuf, iSize,computeVolume(m_audiorawBuf));

		return 0;
	}

	/*
	 * @brief 释放录音对象
	 */
	public int release()
	{
		try
		{
			if (audioRecord != null)
			{
				audioRecord.release();
				audioRecord = null;
			}
		}
		catch (Exception e)
		{
		}

		return 0;
	}

	/*
	 * @brief 停止录音
	 */
	public int stop()
	{
		try
		{
			if (audioStop)
			{
				return 0;
			}

			audioStop = true;
			// Joining first means the worker has stopped the recorder before release is allowed to
			// free it.
			audioTread.join();
			while (audioRunning)
			{
				Thread.sleep(10);
			}
		}
		catch (InterruptedException e)
		{
		}

		return 0;
	}


	@Override
	public void run()
	{
		try
		{
			audioRecord.startRecording();

			/*- 激活预处理函数 */
			AudioProcessor.activate();

			while (!audioStop)
			{
				// _ReadAndPush returns 0 in every case, so the loop pauses 10 ms after each read.
				if (_ReadAndPush() <= 0)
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

			if (audioRecord != null)
			{
				audioRecord.stop();

				/*- 关闭音频预处理 */
				AudioProcessor.deactivate();
			}

			audioRunning = false;
		}
		catch (Exception e)
		{
			try
			{
				if (audioRecord != null)
				{
					audioRecord.stop();
					AudioProcessor.deactivate();
				}
			}
			catch (Exception e2)
			{
			}
			// Marks capture as stopped, so a later stop call returns at once instead of joining.
			audioStop = true;
			audioRunning = false;
		}
	}

	/*
	 * @brief 音频录音初始化
	 * @param none
	 * @return 任务处理结果 0	成功	其它值表示错误
	 */
	public int initRecorder()
	{
		/*- 根据定义好的几个配置，来获取合适的缓冲大小 */
		iMinBufSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (iMinBufSize <= 0)
		{
			return -1;
		}

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, iMinBufSize * 4);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
		{
			release();
			return -1;
		}

		/*- 实例化数据缓冲区域  每次以640个字节的大小读取 */
		m_audioBuffer = new byte[640];

		return 0;
	}

	/**
	 * <pre>
	 * 启动线程来读数据
	 * </pre>
	 * 
	 * @param d
	 */
	public int start(AudioListener d)
	{
		audioSource = d;
		audioRunning = true;
		audioStop = false;
		audioTread = new Thread(this);
		audioTread.start();
		
		return 0;
	}
}
