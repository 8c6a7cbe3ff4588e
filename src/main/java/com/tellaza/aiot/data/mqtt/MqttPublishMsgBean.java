/*
 * Holds a command code, a target UID and message text as one Serializable value, so it can pass
 * through Java serialization whole. The fields carry no Gson annotations, so any JSON form uses
 * the field names cmd, uid and message.
 */
package com.tellaza.aiot.data.mqtt;

import java.io.Serializable;

public class MqttPublishMsgBean implements Serializable {
    private int cmd;
    private String uid;
    private String message;

    public MqttPublishMsgBean(int cmd, String uid, String message) {
        this.cmd = cmd;
        this.uid = uid;
        this.message = message;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMessage() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
