package com.tellaza.aiot.esp8266;

/**
 * A device's answer to an ESP-Touch run.
 */
public interface IEsptouchResult {
    boolean isSuc();

    boolean isCancelled();

    /** The replying device's BSSID in hex without separators, or null when no device replied. */
    String getBssid();
}
