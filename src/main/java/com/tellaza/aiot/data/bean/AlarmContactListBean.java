/*
 * Gson model of a contact list message: the command, an isSupport flag held as an int, and the
 * contacts under TelList, each parsed as an AlarmContactBean. A missing TelList leaves the list
 * null.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AlarmContactListBean implements Serializable {

    @SerializedName("Cmd")
    private int cmd;
    @SerializedName("isSupport")
    private int support;
    @SerializedName("TelList")
    private List<AlarmContactBean> list;

    public int getCmd() {
        return cmd;
    }

    public int getSupport() {
        return support;
    }

    public List<AlarmContactBean> getList() {
        return list;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public void setList(List<AlarmContactBean> list) {
        this.list = list;
    }
}
