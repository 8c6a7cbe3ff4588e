/*
 * Reads little-endian shorts and ints, raw bytes and zero-terminated strings from a fixed byte
 * array using a moving cursor. Callers fill buffer directly or through copyFrom, reset the cursor
 * with rewind or seek, then read fields in order. Every read advances position by the bytes it
 * consumed. No bounds checks are done, so reading past the end throws
 * ArrayIndexOutOfBoundsException.
 */
package com.example.jjhome.network;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public class ByteReader {
    public byte[] buffer;
    /**
     * Offset of the next read, shared by all read methods.
     */
    int position;

    public ByteReader(int bufferSize) {
        this.buffer = null;
        this.buffer = new byte[bufferSize];
    }

    public short readShort() {
        byte[] temp = copyBytes(this.buffer ,this.position, 2);
        short ret = parseShort(temp);
        this.position += 2;
        return ret;
    }

    public byte readByte()
    {
        byte temp = this.buffer[this.position];
        this.position += 1;
        return temp;
    }

    public byte[] readBytes(int sz)
    {
        byte[] temp = copyBytes(this.buffer, this.position, sz);
        this.position += sz;
        return temp;
    }

    public void seek(int index)
    {
        this.position = index;
    }

    /**
     * Reads from position in this reader's own buffer, and advances by sz when sz is positive.
     */
    public String readString(int sz)
    {
        return readCString(this.buffer, sz);
    }

    public int readInt()
    {
        byte[] temp = copyBytes(this.buffer, this.position, 4);
        int ret = parseInt(temp);
        this.position += 4;
        return ret;
    }

    /**
     * Copies sz bytes to the start of buffer and resets the cursor; both src and buffer must hold
     * at least sz bytes.
     */
    public int copyFrom(byte[] src, int sz) {
        for (int i = 0; i < sz; i++) {
            this.buffer[i] = src[i];
        }
        this.position = 0;
        return 0;
    }

    int rewind() {
        this.position = 0;
        return 0;
    }

    /**
     * Returns a new array of length bytes on every call.
     */
    static byte[] copyBytes(byte[] src, int start, int length) {
        byte[] result = new byte[length];

        for (int index = 0; index < length; index++)
        {
            result[index] = src[(start + index)];
        }
        return result;
    }

    // Reads a zero-terminated UTF-8 string at the current position; a positive
    // maxLength caps the read and is skipped as a fixed-size field.
    public String readCString(byte[] anOut, int maxLength)
    {
        ByteArrayOutputStream result = new ByteArrayOutputStream();

        // Worked: the bytes 'A', 'B', 0 with maxLength 0 stop at index 2 and advance position by
        // 3; with maxLength 8 the same bytes advance it by 8. The do-while reads at least one
        // byte.
        int index = 0;
        do
        {
            byte temp = this.buffer[(this.position + index)];
            if (temp == 0x00) {
                break;
            }
            result.write(temp);

            index++;
        }while ((maxLength <= 0) || (index < maxLength));
        String text;
        try
        {
            text = result.toString("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // The cursor advances even when decoding fails, so the fields that follow stay
            // aligned.
            if (maxLength <= 0)
                this.position += (index + 1);
            else {
                this.position += maxLength;
            }
            return null;
        }
        catch (Throwable t)
        {
            if (maxLength <= 0)
                this.position += (index + 1);
            else {
                this.position += maxLength;
            }
            return null;
        }
        if (maxLength <= 0)
            this.position += (index + 1);
        else {
            this.position += maxLength;
        }
        return text;

    }

    /**
     * Little-endian: b[1] is the high byte, so {0x34, 0x12} gives 0x1234.
     */
    public static short parseShort(byte[] b) {
        short value = 0;

        for (int index = 1; index >= 0; index--) {
            short v = (short)(value << 8 | b[index] & 0xFF);
            value = v;
        }
        return value;
    }

    /**
     * Little-endian over b[0..3]: {0x78, 0x56, 0x34, 0x12} gives 0x12345678, and a high byte of
     * 0x80 or more yields a negative int.
     */
    public static int parseInt(byte[] b) {
        int value = 0;

        for (int index = 3; index >= 0; index--) {
            int v = value << 8 | b[index] & 0xFF;
            value = v;
        }
        return value;
    }
}
