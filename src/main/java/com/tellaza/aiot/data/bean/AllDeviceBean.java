/*
 * Gson model of the device list response: a result code and message, main devices under data and
 * sensors under sensor, both as DeviceInfoBean lists.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllDeviceBean implements Serializable {

    @SerializedName("ret")
    private Integer ret;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private List<DeviceInfoBean> mainDeviceList;
    @SerializedName("sensor")
    private List<DeviceInfoBean> sensorList;

    public Integer getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public List<DeviceInfoBean> getMainDeviceList() {
        return mainDeviceList;
    }

    public List<DeviceInfoBean> getSensorList() {
        return sensorList;
    }

    /**
     * Returns a new list with the main devices first and the sensors after them, skipping any null
     * list. Adding to or removing from the result leaves the bean's own lists unchanged.
     */
    public List<DeviceInfoBean> getAllDevices(){
        List<DeviceInfoBean> allDeviceList = new ArrayList<>();
        if (mainDeviceList!=null){
            allDeviceList.addAll(mainDeviceList);
        }
        if (sensorList!=null){
            allDeviceList.addAll(sensorList);
        }
        return allDeviceList;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets the list read from data, which is the same list getMainDeviceList returns.
     */
    public void setDeviceList(List<DeviceInfoBean> mainDeviceList) {
        this.mainDeviceList = mainDeviceList;
    }

    public void setSensorList(List<DeviceInfoBean> sensorList) {
        this.sensorList = sensorList;
    }


}
