/*
 * Outgoing MQTT request holding a command code, a topic and an optional timestamp, written to JSON
 * under the keys in its @SerializedName annotations.
 */
package com.tellaza.aiot.data.mqtt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MqttRequestBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization from deriving its own value from the class
     * shape.
     */
    private static final long serialVersionUID = 0L;

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("Topic")
    private String topic;
    /**
     * Timestamp is a boxed Long so the two-argument constructor can leave it null; Gson omits null
     * fields by default, so the Timestamp key then does not appear in the output.
     */
    @SerializedName("Timestamp")
    private Long timestamp;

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

    public MqttRequestBean(int cmd, String topic) {
        this.cmd = cmd;
        this.topic = topic;
        this.timestamp = null;
    }

    public MqttRequestBean(int cmd, String topic, long timestamp) {
        this.cmd = cmd;
        this.topic = topic;
        this.timestamp = timestamp;
    }

    /**
     * Leaves cmd at 0 and both topic and timestamp null.
     */
    public MqttRequestBean() {

    }
}
