/*
 * Accepts video and audio frames with their length and timestamp; PlayerManager implements it.
 */
package com.example.jjhome.network;

public interface DataSink {
	int writeVideo(byte[] buffer, int len, int frameType, int num, int timestamp);
	int writeAudio(byte[] buffer, int len, int timestamp);
}
