package com.tellaza.aiot.esp8266;

/**
 * Told of each device that an ESP-Touch run reports.
 */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
