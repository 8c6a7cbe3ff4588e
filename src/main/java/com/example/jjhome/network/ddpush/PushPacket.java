/*
 * Holds a received packet's bytes with its sender address and checks them against the header
 * layout in the class comment. isValid accepts only commands 0, 16, 17, 32 and 103–105, and
 * requires the total size to equal five header bytes plus the stored length. Command 16 must have
 * an empty body, 17 exactly 31 bytes (36 in all), and 32 at least one byte.
 */
package com.example.jjhome.network.ddpush;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * DDPush protocol data format
 * <pre>
 * <p>
 * Header:
 * byte  flag    1 byte
 * byte  version 1 byte
 * byte  command 1 byte
 * char  length  2 byte (maximum length：65535)
 * </pre>
 *
 */
public final class PushPacket {


    static public int protocolVersion = 1;
    protected SocketAddress address;
    protected byte[] data;

    public PushPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public int getLength() {
        // Reads bytes 3 and 4 big-endian as an unsigned char, so the length ranges from 0 to
        // 65535.
        return ByteBuffer.wrap(data, 3, 2).getChar();
    }

    public int getCommand() {
        return (data[2] & 0xff);
    }

    public boolean isValid() {
        if (address == null || data == null
                || data.length < 5) {
            return false;
        }


        int type = (int) (getCommand());
        if (type != 0
                && type != 16
                && type != 17
                && type != 32
                && type != 103
                && type != 104
                && type != 105) {
            // flag error
            return false;
        }
        if (data.length != (5 + getLength())) {
            return false;
        }

        if (type == 16
                && getLength() != 0) {
            return false;
        }

        if (type == 17
                && getLength() != 31) {
            return false;
        }

        if (type == 32
                && getLength() < 1) {
            return false;
        }
        return true;
    }

    public byte[] getData() {
        return data;
    }

}
