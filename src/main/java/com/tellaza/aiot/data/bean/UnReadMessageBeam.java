/*
 * Holds unread-message counts parsed by Gson: a total plus separate system, operation and alarm
 * counts, each taken from its own JSON key.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnReadMessageBeam implements Serializable {
    /**
     * The total is read as sent; nothing here sums the other three, so it need not equal their
     * sum. A missing key leaves its count at 0.
     */
    @SerializedName("total")
    private int totalMsgCount;
    @SerializedName("sysmsg")
    private int systemMsgCount;
    @SerializedName("opmsg")
    private int optMsgCount;
    @SerializedName("alarmsg")
    private int alarmMsgCount;

    public int getAlarmMsgCount() {
        return alarmMsgCount;
    }

    public int getOptMsgCount() {
        return optMsgCount;
    }

    public int getSystemMsgCount() {
        return systemMsgCount;
    }

    public int getTotalMsgCount() {
        return totalMsgCount;
    }

    public void setAlarmMsgCount(int alarmMsgCount) {
        this.alarmMsgCount = alarmMsgCount;
    }

    public void setOptMsgCount(int optMsgCount) {
        this.optMsgCount = optMsgCount;
    }

    public void setSystemMsgCount(int systemMsgCount) {
        this.systemMsgCount = systemMsgCount;
    }

    public void setTotalMsgCount(int totalMsgCount) {
        this.totalMsgCount = totalMsgCount;
    }
}
