/*
 * Holds a device's reported command, network type, signal, battery, alarm status and siren values
 * from Gson, plus a local label and a database record id. It maps the raw numbers to drawable and
 * string resources for display. The icon methods bucket each value with ordered threshold checks,
 * so the first matching branch wins.
 */
package com.tellaza.aiot.data.dbentity;

import com.tellaza.aiot.R;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceStatus implements Serializable {
    @SerializedName("Cmd")
    private int command;
    @SerializedName("NetType")
    private int netType;
    @SerializedName("Signal")
    private int signal;
    @SerializedName("Battery")
    private int battery;
    @SerializedName("Status")
    private int status;
    @SerializedName("Siren")
    private int siren;

    private String label;
    /**
     * Boxed, so it stays null until setRecordId is called.
     */
    private Long recordId;

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public int getCommand() {
        return command;
    }

    public Long getRecordId() {
        return recordId;
    }

    public int getNetType() {
        return netType;
    }

    public int getSignal() {
        return signal;
    }

    public int getSiren() {
        return siren;
    }

    public int getStatus() {
        return status;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSiren() {
        return siren == 1;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getBattery() {
        return battery;
    }
    // drawable resource id for the current battery level
    public int getBatteryIconRes(){
        // 200 is checked first as the charging marker. Otherwise 75 and up is full, 51 to 74 is
        // half, 26 to 50 is low, and 25 or less, negatives included, is empty. For example, 50
        // gives low and 150 gives full.
        if(battery==200)return R.drawable.ic_battery_charging;
        if(battery >=75 )return R.drawable.ic_battery_full;
        if(battery >50)return R.drawable.ic_battery_half;
        if(battery >25)return R.drawable.ic_battery_low;
        return R.drawable.ic_battery_empty;
    }


    // drawable resource id for the current signal strength
    public int getSignalIconRes(){
        // Above 75 gives four bars, 50 to 75 three, 26 to 49 two, 6 to 25 one, and 5 or less none.
        // Note that 50 gives three bars while 25 gives one.
        if(signal >75 )return R.drawable.ic_signal_4;
        if(signal>=50)return R.drawable.ic_signal_3;
        if(signal >25)return R.drawable.ic_signal_2;
        if(signal >5)return R.drawable.ic_signal_1;
        return R.drawable.ic_signal_0;
    }

    public void setSiren(int siren) {
        this.siren = siren;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getStatusText() {
        // string array resource with the device state names
        String[] values = StringUtils.getStringArray(R.array.alarm_status);
        // status indexes the alarm_status array, and an index at or past its end yields an empty
        // string.
        if(status>=values.length)
            return "";
        return values[status];
    }
}
