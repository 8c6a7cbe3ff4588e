/*
 * Carries a device's settings and status under JSON keys such as Cmd, Topic, Led, RingVolume,
 * Resolution, RecordMode and DiskFree, mapped by Gson and passed between Android components as a
 * Parcelable. getResolutionStr and getTimezoneStr turn stored codes into display strings.
 * writeToParcel and the Parcel constructor handle the same seventeen fields in the same order, uid
 * first, so the two must be changed together.
 */
package com.tellaza.aiot.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;
import com.tellaza.aiot.utils.TimeUtil;

public class FeederSetBean implements Parcelable {
    @SerializedName("Cmd")
    private int cmd;
    /**
     * Accepts the key both as "Topic" and with a trailing space when reading; Gson writes only
     * "Topic".
     */
    @SerializedName(value = "Topic", alternate = {"Topic "})
    private String topic;
    @SerializedName("DesTime")
    private long desTime;
    /**
     * Filled from the "KeyLock" JSON key, whatever the field name suggests.
     */
    @SerializedName("KeyLock")
    private int manualFeed;
    @SerializedName("Led")
    private int led;
    @SerializedName("TimeZone")
    private int timeZone;
    @SerializedName("Ver")
    private String version;
    @SerializedName("SSID")
    private String ssid;
    @SerializedName("Adjust")
    private int adjust;
    @SerializedName("Ring")
    private int ring;
    @SerializedName("RingVolume")
    private int ringVolume;
    @SerializedName("SpkVolume")
    private int speakVolume;
    /**
     * Code read by getResolutionStr, which knows 0, 1 and 2.
     */
    @SerializedName("Resolution")
    private int resolution;
    @SerializedName("RecordMode")
    private int recordMode;
    /**
     * Both disk values are longs here and in the Parcel layout.
     */
    @SerializedName("DiskTotal")
    private long diskTotal;
    @SerializedName("DiskFree")
    private long diskFree;
    /**
     * Has no SerializedName, so Gson uses the key "uid"; it is also the first value written to the
     * Parcel.
     */
    private String uid;

    /**
     * Used by Gson; Parcel reads go through the protected constructor instead.
     */
    public FeederSetBean() {
    }

    public int getAdjust() {
        return adjust;
    }

    public int getCmd() {
        return cmd;
    }

    public long getDesTime() {
        return desTime;
    }

    public long getDiskFree() {
        return diskFree;
    }

    public long getDiskTotal() {
        return diskTotal;
    }

    public int getLed() {
        return led;
    }

    public int getManualFeed() {
        return manualFeed;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public int getResolution() {
        return resolution;
    }

    /**
     * Codes 0, 1 and 2 pick the low, mid and high resolution strings; any other code, such as -1
     * or 3, falls back to the low-resolution string.
     */
    public String getResolutionStr() {
        switch (resolution) {
            case 0:
                return StringUtils.getString(R.string.cor_device_pic_low_resolution);
            case 1:
                return StringUtils.getString(R.string.cor_device_pic_mid_resolution);
            case 2:
                return StringUtils.getString(R.string.cor_device_pic_high_resolution);
            default:
                return StringUtils.getString(R.string.cor_device_pic_low_resolution);
        }
    }

    public int getRing() {
        return ring;
    }

    public int getRingVolume() {
        return ringVolume;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    public String getSsid() {
        return ssid;
    }

    public int getTimeZone() {
        return timeZone;
    }

    /**
     * Formatting is delegated to TimeUtil.getZoneOffset2String with the stored timeZone code
     * passed unchanged.
     */
    public String getTimezoneStr() {
        return TimeUtil.getZoneOffset2String(timeZone);
    }

    public String getTopic() {
        return topic;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public void setAdjust(int adjust) {
        this.adjust = adjust;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setDesTime(long desTime) {
        this.desTime = desTime;
    }

    public void setDiskFree(int diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskTotal(int diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public void setManualFeed(int manualFeed) {
        this.manualFeed = manualFeed;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public void setRingVolume(int ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setSpeakVolume(int speakVolume) {
        this.speakVolume = speakVolume;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTimeZone(int timeZone) {
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings for uid, topic, version and ssid, longs for desTime and the two disk sizes,
     * and ints for the rest. The Parcel constructor reads them back by position, so adding or
     * reordering a write here without the same change there shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.cmd);
        dest.writeString(this.topic);
        dest.writeLong(this.desTime);
        dest.writeInt(this.manualFeed);
        dest.writeInt(this.led);
        dest.writeInt(this.timeZone);
        dest.writeString(this.version);
        dest.writeString(this.ssid);
        dest.writeInt(this.adjust);
        dest.writeInt(this.ring);
        dest.writeInt(this.ringVolume);
        dest.writeInt(this.speakVolume);
        dest.writeInt(this.resolution);
        dest.writeInt(this.recordMode);
        dest.writeLong(this.diskTotal);
        dest.writeLong(this.diskFree);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; a Parcel carries no field names, so a
     * mismatch assigns values to the wrong fields.
     */
    protected FeederSetBean(Parcel in) {
        this.uid = in.readString();
        this.cmd = in.readInt();
        this.topic = in.readString();
        this.desTime = in.readLong();
        this.manualFeed = in.readInt();
        this.led = in.readInt();
        this.timeZone = in.readInt();
        this.version = in.readString();
        this.ssid = in.readString();
        this.adjust = in.readInt();
        this.ring = in.readInt();
        this.ringVolume = in.readInt();
        this.speakVolume = in.readInt();
        this.resolution = in.readInt();
        this.recordMode = in.readInt();
        this.diskTotal = in.readLong();
        this.diskFree = in.readLong();
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel, for example
     * from an Intent extra.
     */
    public static final Parcelable.Creator<FeederSetBean> CREATOR = new Parcelable.Creator<FeederSetBean>() {
        @Override
        public FeederSetBean createFromParcel(Parcel source) {
            return new FeederSetBean(source);
        }

        // Elements of the returned array start as null.
        @Override
        public FeederSetBean[] newArray(int size) {
            return new FeederSetBean[size];
        }
    };
}
