/*
 * Extends the device record with sensor readings under their own field names, such as vbat for the
 * Vbat key and doorStatus for Status. Its getters and setters touch only these subclass fields.
 * The inherited accessors such as getSensorBattery keep working on the parent's separate fields.
 * It keeps a devUid of its own and overrides the parent's accessors to use it.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceSensorBean extends DeviceInfoBean implements Serializable {
    // “Vbat”: 20, ==电量
    @SerializedName("Vbat")
    private int vbat;
    //“Delay”: 20, ==功能设置
    @SerializedName("Delay")
    private int delay;
    //“Mode”: 20, ==模式
    @SerializedName("Mode")
    private int mode;
    //“Siren”: 20, ==声音
    @SerializedName("Siren")
    private int siren;
    //“Chime”: 20, ==门铃
    @SerializedName("Chime")
    private int chime;
    //“Ready”: 20, ==布撤防
    @SerializedName("Ready")
    private int ready;
    //“Status”: 20, ==门状态
    @SerializedName("Status")
    private int doorStatus;

    /**
     * Hides the parent's devUid field. The overrides below make getDevUid and setDevUid use this
     * field even when called through a DeviceInfoBean reference.
     */
    @SerializedName("DevUID")
    private String devUid;

    public int getChime() {
        return chime;
    }

    public int getDelay() {
        return delay;
    }

    @Override
    public String getDevUid() {
        return devUid;
    }

    public int getDoorStatus() {
        return doorStatus;
    }


    public int getMode() {
        return mode;
    }

    public int getReady() {
        return ready;
    }

    public int getSiren() {
        return siren;
    }

    public int getVbat() {
        return vbat;
    }


    public void setChime(int chime) {
        this.chime = chime;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public void setSiren(int siren) {
        this.siren = siren;
    }

    public void setVbat(int vbat) {
        this.vbat = vbat;
    }
}
