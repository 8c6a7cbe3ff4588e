/*
 * Gson model of a message that carries the command, the topic and the full list of auto-arm
 * schedules under the wire name TimeList. The list is null when that key is absent.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlarmAutoArmListBean implements Serializable {

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("Topic")
    private String topic;
    @SerializedName("TimeList")
    private List<AlarmAutoArmBean> list;

    public int getCmd() {
        return cmd;
    }

    public String getTopic() {
        return topic;
    }

    public List<AlarmAutoArmBean> getList() {
        return list;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setList(List<AlarmAutoArmBean> list) {
        this.list = list;
    }
}
