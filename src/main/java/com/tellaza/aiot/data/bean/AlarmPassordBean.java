/*
 * Gson model of a message that holds an admin password and a user password under the wire names
 * aPassword and uPassword, along with the command and topic. Unlike the other alarm beans, it does
 * not implement Serializable, so it cannot be passed where a Serializable is required.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

public class AlarmPassordBean {

    @SerializedName("Cmd")
    private Integer cmd;
    @SerializedName("Topic")
    private String topic;
    @SerializedName("aPassword")
    private String adminPassword;
    @SerializedName("uPassword")
    private String userPassword;

    public Integer getCmd() {
        return cmd;
    }

    public String getTopic() {
        return topic;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
