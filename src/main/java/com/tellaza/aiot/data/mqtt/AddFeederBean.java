/*
 * Gson-mapped MQTT payload carrying a command code, topic, timer and packet count, with each field
 * written under the JSON key in its @SerializedName annotation, so renaming a field leaves the
 * wire format unchanged.
 */
package com.tellaza.aiot.data.mqtt;

import com.google.gson.annotations.SerializedName;

public class AddFeederBean {

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("Topic")
    private String topic;
    /**
     * Timer and Packet have no getters or setters; they are set only by the constructor and leave
     * the object only when Gson serializes it.
     */
    @SerializedName("Timer")
    private int timer;
    @SerializedName("Packet")
    private int packet;

    public AddFeederBean(int cmd, String topic, int timer, int packet) {
        this.cmd = cmd;
        this.topic = topic;
        this.timer = timer;
        this.packet = packet;
    }

    public int getCmd() {
        return cmd;
    }

    public String getTopic() {
        return topic;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

}
