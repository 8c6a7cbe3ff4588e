/*
 * Streams microphone audio to a peer. start creates an encoder and a session, then starts the one
 * AudioCapture shared by every AudioSender, and that capture thread calls onAudioData for each
 * frame. Each frame is encoded and sent on the session, and its volume level goes to the listener.
 * stop ends capture before it deletes the session and encoder handles, so sendEncoded no longer
 * runs against them.
 */
package com.example.jjhome.network;

import android.util.Log;

import p2ptran.sdk.p2ptransdk;

public class AudioSender implements AudioCapture.AudioListener
{
	private long peerHandle 		= 0;
	private long sessionHandle		= 0;
	private long encoderHandle		= 0;

	private int mode       = 0;
	
	private static AudioCapture audioRecorder = new AudioCapture();
	private IntListener listener;
	public int start(long hHandle, int iChn, int iSS, int iBlockSize, int iIsMuted)
	{
		peerHandle = hHandle;


		/*- 创建编码器 */
		encoderHandle = p2ptransdk.AECreate(mode, 3096);
		
		/*- 构造服务配置信息 */
		BytePacketWriter buffer = new BytePacketWriter(8);
		// The 8-byte writer holds a single int, and only its first 4 bytes are passed as the
		// session configuration.
		buffer.writeInt(1);

		sessionHandle = p2ptransdk.P2PCreateSession(peerHandle, 2, 0, 
				buffer.buffer, 4, iBlockSize, 1);

		audioRecorder.initRecorder();
		audioRecorder.start(this);

		return 0;
	}
	
	public int stop()
	{
		 if(sessionHandle != 0)
		 {
			 audioRecorder.stop();
			 audioRecorder.release();

			 p2ptransdk.P2PDeleteObject(sessionHandle);
			 sessionHandle = 0;

			 p2ptransdk.AEDelete(encoderHandle);
			 encoderHandle = 0;
		 }
		 return 0;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/*
	 * @brief 发送声音数据
	 * @param buffer	PCM数据内容
	 * @param length	数据的长度
	 * @return 发送的结果	< 0错误
	 */
	public int sendEncoded(byte[] buffer, int length)
	{
		Log.d("record",""+length);
		if (buffer == null || buffer.length == 0)
		{
			return -1;
		}
		
		if (mode != 0
				&& mode != 1
				&& mode != 2)
		{
			return -1;
		}

		/*- 先对pcm数据编码 */
		byte[] encoded = new byte[1024];

		// Encodes buffer.length bytes, not length, into a 1024-byte output, and the size it
		// returns is the number of bytes sent.
		int iSize = p2ptransdk.AEEncode(encoderHandle, buffer, encoded, buffer.length);

		/*- 发送数据给设备端 */
		int iRet = p2ptransdk.P2PSessionSend(sessionHandle, encoded, iSize);

		return iRet;
	}

	/*
	 * @brief
	 * @param buffer	PCM数据内容
	 * @param length	数据的长度
	 * @param value	音量大小 1 - 7
	 * @return 0
	 */
	@Override
	public int onAudioData(byte[] buffer, int length,  int value) {
		sendEncoded(buffer,length);


		if (value > 0 && listener != null)
		{
			listener.onValue(value);
		}
		return 0;
	}

}
