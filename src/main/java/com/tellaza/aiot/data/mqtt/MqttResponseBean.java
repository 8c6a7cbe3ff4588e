/*
 * MQTT reply parsed by Gson into a command code, a topic, a Status value and an Online flag, each
 * read from the JSON key named in its annotation.
 */
package com.tellaza.aiot.data.mqtt;

import com.google.gson.annotations.SerializedName;

public class MqttResponseBean {

    @SerializedName("Cmd")
    private int cmd;

    @SerializedName("Topic")
    private String topic;

    /**
     * Status is a boxed Integer, so a reply without a Status key leaves it null, while the
     * primitive Online defaults to 0 when absent.
     */
    @SerializedName("Status")
    private Integer status;

    @SerializedName("Online")
    private int online;

    /**
     * Sets only cmd and topic; status stays null and online stays 0 until set or parsed.
     */
    public MqttResponseBean(int cmd, String topic) {
        this.cmd = cmd;
        this.topic = topic;
    }

    public int getCmd() {
        return cmd;
    }

    public int getOnline() {
        return online;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTopic() {
        return topic;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
