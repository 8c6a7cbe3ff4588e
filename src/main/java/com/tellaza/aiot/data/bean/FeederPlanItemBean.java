/*
 * Holds one scheduled feeding entry (hour, minute, portion count, on/off flag, weekday bitmask and
 * status) that Gson reads and writes under the capitalised JSON keys. It also turns that entry
 * into display text from Android string-array resources. getFeedName picks a label by hour band
 * and getWeeksStr expands the week bits into day names; both need the application resources to be
 * reachable when called. The transient name field is left out of both Java serialization and
 * Gson's output.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;
import com.tellaza.aiot.inject.AppInjector;

import java.io.Serializable;

public class FeederPlanItemBean implements Serializable {
    private static final long serialVersionUID = 0L;
    @SerializedName("Hour")
    private int hour;
    @SerializedName("Minute")
    private int minute;
    /**
     * 份量
     */
    @SerializedName("Packet")
    private int packet;

    /**
     * Kept as an int flag; the no-argument constructor sets it to 1 while the four-argument
     * constructor leaves it 0.
     */
    @SerializedName("On-Off")
    private int onOff; // 开关
    /**
     * 周频率
     */
    @SerializedName("Week")
    private byte week;
    /**
     * 名称
     */
    private transient String name;

    /**
     * Codes returned by getStatus; NONE is also what a missing "Status" key reads as.
     */
    public final static int FEEDER_STATUS_NONE = 0;
    public final static int FEEDER_STATUS_SUCCESS = 1;
    public final static int FEEDER_STATUS_FAILURE = 2;
    public final static int FEEDER_STATUS_FAILED = 3;

    /**
     * Boxed so that JSON without a "Status" key leaves it null rather than 0, which getStatus then
     * reports as FEEDER_STATUS_NONE.
     */
    @SerializedName("Status")
    private Integer status;

    /**
     * True only when both hour and minute match; packet, week, on/off and status are ignored, so
     * entries on different weekdays still count as the same time. The argument must not be null.
     */
    public boolean compareTime(FeederPlanItemBean feederPlanItemBean) {
        if (feederPlanItemBean.getHour() == hour) {
            return feederPlanItemBean.getMinute() == minute;
        }
        return false;
    }

    /**
     * Gson uses a no-argument constructor when one exists, so JSON that omits "Packet", "On-Off"
     * or "Week" keeps these defaults: one portion, switched on, and week 127, whose low seven bits
     * are all set.
     */
    public FeederPlanItemBean() {
        packet = 1;
        onOff = 1;
        week = 127;
    }

    /**
     * Leaves onOff at 0 and status null, unlike the no-argument constructor.
     */
    public FeederPlanItemBean(int hour, int minute, int packet, byte week) {
        this.hour = hour;
        this.minute = minute;
        this.packet = packet;
        this.week = week;
    }

    public int getHour() {
        return hour;
    }

    /**
     * Hours 5–10 give names[0], 11–16 names[1], 17–22 names[2], and 23, 0–4 or any out-of-range
     * hour names[3]; hour 11, for example, lands in the second band. The feeder_names array needs
     * at least four entries.
     */
    public String getFeedName() {
        String[] names = AppInjector.component.context().getResources().getStringArray(R.array.feeder_names);

        if (hour >= 5 && hour < 11) {
            return names[0];
        } else if (hour >= 11 && hour < 17) {
            return names[1];
        } else if (hour >= 17 && hour < 23) {
            return names[2];
        } else {
            return names[3];
        }
    }

    public int getMinute() {
        return minute;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getPacket() {
        return packet;
    }

    /**
     * Turns a null status into FEEDER_STATUS_NONE so callers always receive an int.
     */
    public int getStatus() {
        return status == null ? FEEDER_STATUS_NONE : status;
    }

    public byte getWeek() {
        return week;
    }

    /**
     * Treats bit i of week as weekday i, which is why the binary string is reversed to put the
     * lowest bit at index 0. For week 6, "110" reverses to "011", giving weeks[1] then weeks[2],
     * each followed by a tab, so non-empty results end in a tab and week 0 gives "". A negative
     * byte widens to a 32-bit pattern whose bits past the array length are dropped by the bound
     * check.
     */
    public String getWeeksStr() {
        String[] weeks = StringUtils.getStringArray(R.array.weekNames);
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder(Integer.toBinaryString(week));
        stringBuilder1.reverse();
        for (int i = 0; i < stringBuilder1.length(); i++) {
            if (stringBuilder1.charAt(i) == '1') {
                if (i < weeks.length) {
                    stringBuilder.append(weeks[i]).append("\t");
                }
            }
        }
        return stringBuilder.toString();
    }

    public String getName() {
        return name;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setPacket(int packet) {
        this.packet = packet;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

}
