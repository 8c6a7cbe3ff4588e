/*
 * Holds a byte array, sized by BufferPool2.bitrate, whose first four bytes are 00 00 00 01.
 */
package com.example.jjhome.network;

public class StartCodeBuffer 
{
	private byte[]headerBytes = new byte[BufferPool2.bitrate];
	
	public StartCodeBuffer()
	{
		new FrameTypeHolder();
		
		// 写入起始码 00 00 00 01
		headerBytes[0] = (byte)0x00;
		headerBytes[1] = (byte)0x00;
		headerBytes[2] = (byte)0x00;
		headerBytes[3] = (byte)0x01;
		
	}
}
