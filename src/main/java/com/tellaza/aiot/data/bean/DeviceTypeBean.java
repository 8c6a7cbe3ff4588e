/*
 * Describes one kind of device that can be added, as Gson reads it from JSON: its type code, name,
 * icon, network setup code, instructions and two yes/no options stored as strings. Constants give
 * the device type codes, the network setup codes and the sensor codes, and deviceType turns a
 * one-letter sensor code into one of those sensor numbers. isSenor uses the same above-49
 * threshold as DeviceInfoBean.isSensor, so both beans sort a given type code the same way.
 */
package com.tellaza.aiot.data.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceTypeBean implements Serializable {
    /**
     * Same names and values as the DEVICE_TYPE constants in DeviceInfoBean, but kept as a separate
     * set, so changing one without the other makes them disagree.
     */
    public static final int DEVICE_TYPE_ALARM = 1;
    public static final int DEVICE_TYPE_CAMERA = 2;
    public static final int DEVICE_TYPE_FEEDER = 4;
    public static final int DEVICE_TYPE_FEEDER_VIDEO = 3;
    public static final int DEVICE_TYPE_PET_CAMERA = 5;

    public static final int NET_TYPE_WIFIAP = 0;
    public static final int NET_TYPE_WIFISMART = 1;
    public static final int NET_TYPE_BLUETOOTH = 2;
    public static final int NET_TYPE_SMS = 3;
    public static final int NET_TYPE_VOICE = 4;
    public static final int NET_TYPE_QRCODE = 5;
    /**
     * RFID B
     */
    public static final int DEVICE_TYPE_SENSOR_RFID = -1;

    /**
     * 远程控制 A
     */
    public static final int DEVICE_TYPE_SENSOR_REMOTE = 61;
    /**
     * 门 C
     */
    public static final int DEVICE_TYPE_SENSOR_DOOR = 50;
    /**
     * 人体 D
     */
    public static final int DEVICE_TYPE_SENSOR_MOTION = 51;
    /**
     * 玻璃破碎 E
     */
    public static final int DEVICE_TYPE_SENSOR_GLASS_BREAK = 52;
    /**
     * 水浸 F
     */
    public static final int DEVICE_TYPE_SENSOR_WATER = 53;
    /**
     * 紧急按钮 G
     */
    public static final int DEVICE_TYPE_SENSOR_PANIC_BTN = 54;
    /**
     * 烟雾探测器 H
     */
    public static final int DEVICE_TYPE_SENSOR_SMOKE_DETECTOR = 55;
    /**
     * 甲烷探测器 I
     */
    public static final int DEVICE_TYPE_SENSOR_GAS_DETECTOR = 56;
    /**
     * 一氧化碳探测器 J
     */
    public static final int DEVICE_TYPE_SENSOR_CO_DETECTOR = 57;
    /**
     * 振动 K
     */
    public static final int DEVICE_TYPE_SENSOR_VIBRATION = 58;
    /**
     * 温度 L
     */
    public static final int DEVICE_TYPE_SENSOR_TEMPERATURE = 59;
    /**
     * 门铃 M
     */
    public static final int DEVICE_TYPE_SENSOR_DOORBELL = 60;
    /**
     * 无线声光报警 Z
     */
    public static final int DEVICE_TYPE_SENSOR_WIRELESS_SIRENS = 62;

    /**
     * 其他设备 X
     */
    public static final int DEVICE_TYPE_SENSOR_OTHER = 70;

    /**
     * Type code. Values above 49 make isSenor true.
     */
    @SerializedName("DevType")
    private int devType;

    @SerializedName("Name")
    private String name;

    @SerializedName("Icon")
    private String icon;

    @SerializedName("NetType")
    private int netType;

    @SerializedName("Instructions")
    private String instructions;

    @SerializedName("WifiConfigType")
    private String wifiConfigType;

    /**
     * Unlike in DeviceInfoBean, these two flags are strings. isPassword and isNumber treat only
     * the exact text "1" as yes, so null, "0" or " 1" all read as no.
     */
    @SerializedName("isPassword")
    private String isPassword;

    @SerializedName("isNumber")
    private String isNumber;

    /**
     * Turns a one-letter sensor code into its type number; for example, "C" gives 50, "A" gives 61
     * and "Z" gives 62. "B" gives -1, which is also returned for any unmatched code such as "c",
     * since matching is case-sensitive. A null argument throws NullPointerException, because a
     * switch on a String calls hashCode. No field is read, so the result does not depend on this
     * bean.
     */
    public int deviceType(String type) {
        switch (type) {
            case "A":
                return DEVICE_TYPE_SENSOR_REMOTE;
            case "B":
                return DEVICE_TYPE_SENSOR_RFID;
            case "C":
                return DEVICE_TYPE_SENSOR_DOOR;
            case "D":
                return DEVICE_TYPE_SENSOR_MOTION;
            case "E":
                return DEVICE_TYPE_SENSOR_GLASS_BREAK;
            case "F":
                return DEVICE_TYPE_SENSOR_WATER;
            case "G":
                return DEVICE_TYPE_SENSOR_PANIC_BTN;
            case "H":
                return DEVICE_TYPE_SENSOR_SMOKE_DETECTOR;
            case "I":
                return DEVICE_TYPE_SENSOR_GAS_DETECTOR;
            case "J":
                return DEVICE_TYPE_SENSOR_CO_DETECTOR;
            case "K":
                return DEVICE_TYPE_SENSOR_VIBRATION;
            case "L":
                return DEVICE_TYPE_SENSOR_TEMPERATURE;
            case "M":
                return DEVICE_TYPE_SENSOR_DOORBELL;
            case "Z":
                return DEVICE_TYPE_SENSOR_WIRELESS_SIRENS;
            case "X":
                return DEVICE_TYPE_SENSOR_OTHER;
        }
        return -1;
    }

    public int getDevType() {
        return devType;
    }

    public String getIcon() {
        return icon;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIsNumber() {
        return isNumber;
    }

    public String getIsPassword() {
        return isPassword;
    }

    public String getName() {
        return name;
    }

    public int getNetType() {
        return netType;
    }

    public String getWifiConfigType() {
        return wifiConfigType;
    }

    public boolean isNumber() {
        return TextUtils.equals("1", isNumber);
    }

    public boolean isPassword() {
        return TextUtils.equals("1", isPassword);
    }

    /**
     * Returns true for devType 50 and up, so the sensor codes 50 to 70 pass and the RFID code -1
     * does not.
     */
    public boolean isSenor() {
        return devType > 49;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setIsNumber(String isNumber) {
        this.isNumber = isNumber;
    }

    public void setIsPassword(String isPassword) {
        this.isPassword = isPassword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setWifiConfigType(String wifiConfigType) {
        this.wifiConfigType = wifiConfigType;
    }
}
