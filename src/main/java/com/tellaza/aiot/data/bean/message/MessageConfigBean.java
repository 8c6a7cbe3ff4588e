/*
 * Holds per-channel message settings as ints that Gson fills from JSON. Several keys differ from
 * the field names (alarmsound→sound, EmailAlarmMsg→email, SMS→sms), so a field can be renamed
 * freely but its @SerializedName key must stay as it is. A key missing from the JSON leaves its
 * field at 0.
 */
package com.tellaza.aiot.data.bean.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageConfigBean implements Serializable {
    @SerializedName("alarmsound")
    private int sound;
    @SerializedName("EmailAlarmMsg")
    private int email;
    @SerializedName("SMS")
    private int sms;
    @SerializedName("telephone")
    private int telephone;
    @SerializedName("notification")
    private int notification;
    @SerializedName("operation")
    private int operation;

    public int getEmail() {
        return email;
    }

    public int getNotification() {
        return notification;
    }

    public int getOperation() {
        return operation;
    }

    public int getSms() {
        return sms;
    }

    public int getSound() {
        return sound;
    }

    public int getTelephone() {
        return telephone;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public void setNotification(int notification) {
        this.notification = notification;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setTelephone(int telephone) {
        this.telephone = telephone;
    }
}
