/*
 * Serializes values into a caller-sized byte array at a moving position: ints and shorts least
 * significant byte first, raw bytes, and zero-terminated UTF-8 strings, with each write advancing
 * position past what it wrote. The caller must size the buffer for everything that will be
 * written.
 */
package com.example.jjhome.network;

import java.io.UnsupportedEncodingException;

public class BytePacketWriter {

    public byte[] buffer = null;
    public int position;

    public BytePacketWriter(int size) {
        buffer = new byte[size];
        position = 0;
    }

    /**
     * Writes the low byte at tmpEnd and the high byte at tmpEnd + 3, so 0x11223344 becomes 44 33
     * 22 11.
     */
    public void putInt(int i, byte[] groghBuffer, int tmpEnd) {
        groghBuffer[tmpEnd + 3] = (byte) (i >> 24);
        groghBuffer[tmpEnd + 2] = (byte) (i >> 16);
        groghBuffer[tmpEnd + 1] = (byte) (i >> 8);
        groghBuffer[tmpEnd] = (byte) (i);
    }

    public void putShort(int i, byte[] groghBuffer, int tmpEnd) {

        groghBuffer[tmpEnd + 1] = (byte) (i >> 8);
        groghBuffer[tmpEnd] = (byte) (i);
    }

    public void writeBytes(byte[] buffer_at_once) {
        for (int i = 0; i < buffer_at_once.length; i++) {
            buffer[position++] = buffer_at_once[i];
        }
    }

    public void writeInt(int num) {
        putInt(num, buffer, position);
        position += 4;
    }

    public void writeShort(short num) {
        putShort(num, buffer, position);
        position += 2;
    }

    public void writeByte(byte b) {
        buffer[position] = b;
        position += 1;
    }

    /**
     * Writes the UTF-8 bytes and then a zero byte. When len > 0, position moves by len whatever
     * the string's size; otherwise it moves by the byte count plus one. For example, "ab" with len
     * 0 advances 3, and with len 32 advances 32.
     */
    public void writeString(String str, int len) {
        try {
            byte[] vs = str.getBytes("UTF-8");
            for (int i = 0; i < vs.length; i++) {
                buffer[position + i] = vs[i];
            }
            buffer[position + vs.length] = 0;
            if (len > 0) {
                position += len;
            } else {
                position += (vs.length + 1);
            }
        } catch (UnsupportedEncodingException e) {
            byte[] vs = null;
            for (int i = 0; i < vs.length; i++) {
                buffer[position + i] = vs[i];
            }
            buffer[position + vs.length] = 0;
            if (len > 0) {
                position += len;
            } else {
                position += (vs.length + 1);
            }
        }
    }
}
