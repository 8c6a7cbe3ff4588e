/*
 * Gson-mapped MQTT status message reporting arm and door state for a device or one of its sensors.
 * getDeviceUid picks which of the two UIDs the status refers to, so callers do not read DevUID or
 * SensorUID directly.
 */
package com.tellaza.aiot.data.mqtt;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AlarmStatus implements Serializable {

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("Topic")
    private String topic;

    /**
     * DevUID and SensorUID have no setters or plain getters; Gson fills them and they are read
     * only through getDeviceUid.
     */
    @SerializedName("DevUID")
    private String deviceUid;
    @SerializedName("SensorUID")
    private String sensorUid;
    @SerializedName("ArmStatus")
    private int armStatus;
    @SerializedName("DoorStatus")
    private int doorStatus;

    public int getArmStatus() {
        return armStatus;
    }

    public int getCmd() {
        return cmd;
    }

    /**
     * Returns the sensor UID, or the device UID when the sensor UID is "0".
     */
    public String getDeviceUid() {

        // For example, DevUID "A1" with SensorUID "0" returns "A1", and SensorUID "S7" returns
        // "S7"; a null SensorUID fails TextUtils.equals, so null is returned.
        if (TextUtils.equals(sensorUid, "0")) {
            return deviceUid;
        }

        return sensorUid;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public String getTopic() {
        return topic;
    }

    public void setArmStatus(int armStatus) {
        this.armStatus = armStatus;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
