/*
 * Gson model of one alarm phone contact: a name, a number, a serial number and a 1-based type that
 * getTypeStr maps to a label from the call_phone string array.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;

import java.io.Serializable;

public class AlarmContactBean implements Serializable {

    /**
     * Boxed, so an unset command is null and Gson leaves it out of its output.
     */
    @SerializedName("Cmd")
    private Integer cmd;
    @SerializedName("Topic")
    private String topic;
    @SerializedName("Type")
    private int type;
    @SerializedName("Number")
    private String phoneNumber;
    @SerializedName("Name")
    private String name;
    @SerializedName("Sn")
    private int serialNumber;

    public Integer getCmd() {
        return cmd;
    }

    public String getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getName() {
        return name;
    }

    public int getSerialNumber() {
        return serialNumber;
    }



    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * With three labels, type 2 returns typeArr[1], while type 0 or type 4 returns an empty
     * string.
     */
    public String getTypeStr(){
        String[] typeArr = StringUtils.getStringArray(R.array.call_phone);
        // type is 1-based; 0 means no type
        if (type==0||type>typeArr.length){
            return "";
        }
        return typeArr[type-1];
    }
}
