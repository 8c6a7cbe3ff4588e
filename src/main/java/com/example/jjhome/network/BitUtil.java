package com.example.jjhome.network;

/**
 * Splits a flag byte into its bits.
 */
public class BitUtil {
    /**
     * Eight values of 0 or 1, lowest bit first, so 0x06 gives {0, 1, 1, 0, 0, 0, 0, 0}.
     */
    public static int[] toBits(byte value) {
        int[] bits = new int[8];
        for (int i = 0; i < 8; i++) {
            bits[i] = (value >> i) & 1;
        }
        return bits;
    }
}
