/*
 * Network-configuration result message holding a command code and a UID, with the UID written
 * under the JSON key "UUID".
 */
package com.tellaza.aiot.data.mqtt;

import com.google.gson.annotations.SerializedName;

public class NetConfigResultBean {

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("UUID")
    private String uid;

    /**
     * Leaves uid null; the two-argument constructor fills both fields.
     */
    public NetConfigResultBean(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }

    public String getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public NetConfigResultBean(int cmd, String uid) {
        this.cmd = cmd;
        this.uid = uid;
    }
}
