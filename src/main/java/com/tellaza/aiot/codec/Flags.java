/*
 * Holds one process-wide mutable int, pendingCode, starting at zero.
 */
package com.tellaza.aiot.codec;

/**
 * 状态标志
 */
public class Flags {
    public static int pendingCode;
}
