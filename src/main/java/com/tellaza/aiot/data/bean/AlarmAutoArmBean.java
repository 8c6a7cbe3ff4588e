/*
 * Gson model of one scheduled automatic arming entry: hour, minute, a weekday bitmask and a type
 * index, plus the message's command fields. getWeeksStr and getTypeStr turn the raw numbers into
 * labels from string-array resources.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;

import java.io.Serializable;

public class AlarmAutoArmBean implements Serializable {

    /**
     * Boxed, so an unset command stays null, and Gson leaves null fields out when serializing by
     * default.
     */
    @SerializedName("Cmd")
    private Integer cmd;
    @SerializedName("Topic")
    private String topic;
    @SerializedName("Sn")
    private int sn;
    @SerializedName("Type")
    private int type;
    @SerializedName("Hour")
    private int hour;
    @SerializedName("Minute")
    private int minute;
    @SerializedName("Week")
    private int week;

    public Integer getCmd() {
        return cmd;
    }

    public int getSn() {
        return sn;
    }

    public int getType() {
        return type;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getWeek() {
        return week;
    }

    public String getTopic() {
        return topic;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * For week 5 the binary string "101" reversed is still "101", so weeks[0] and weeks[2] are
     * appended, each followed by a tab. Set bits past the end of the array are skipped, and week 0
     * gives an empty string.
     */
    public String getWeeksStr(){
        String[] weeks = StringUtils.getStringArray(R.array.weeks);
        StringBuilder stringBuilder = new StringBuilder();
        // bit j of week (lowest first) selects the j-th day name
        StringBuilder weekbBuffer = new StringBuilder(Integer.toBinaryString(week));
        weekbBuffer.reverse();
        for (int j = 0; j < weekbBuffer.length(); ++j) {
            if ((weekbBuffer.charAt(j)) == '1'){
                if (j<weeks.length){
                    stringBuilder.append(weeks[j]);
                    stringBuilder.append("\t");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * type indexes times directly, and a value at or past the end of the array yields an empty
     * string.
     */
    public String getTypeStr(){
        String[] times = StringUtils.getStringArray(R.array.setting_alarm_auto_arm_times);
        if (type>=times.length){
            return "";
        }
        return times[type];
    }
}
