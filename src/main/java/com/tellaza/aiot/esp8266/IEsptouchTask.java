package com.tellaza.aiot.esp8266;

import java.util.List;

/**
 * One ESP-Touch run: broadcasts the Wi-Fi settings until devices answer, time runs out or it is
 * interrupted.
 */
public interface IEsptouchTask {
    /**
     * Blocks until expectTaskResultCount devices replied or the run ends. The list is never empty:
     * without a reply it holds one result that failed or was cancelled.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    /** Stops a running executeForResults, whose result then reports isCancelled. */
    void interrupt();
}
