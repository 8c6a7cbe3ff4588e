/*
 * Holds a feeder's settings as Gson reads or writes them in JSON, with each field bound to its
 * wire key by @SerializedName. Numeric fields are boxed, so a key missing from the message stays
 * null rather than 0, and callers must null-check before unboxing. The uid field carries no
 * annotation, so Gson maps it under its own field name "uid" rather than under a capitalised key
 * like the rest.
 */
package com.tellaza.aiot.data.mqtt;

import com.google.gson.annotations.SerializedName;

public class FeederSetQuestBean {

    @SerializedName("Cmd")
    private Integer cmd;
    /**
     * The alternate name also accepts the key with a trailing space, so a message sending "Topic "
     * still fills topic; when serializing, only "Topic" is written.
     */
    @SerializedName(value = "Topic", alternate = {"Topic "})
    private String topic;
    @SerializedName("SSID")
    private String ssid;
    @SerializedName("Ver")
    private String version;
    @SerializedName("Ring")
    private Integer ring;
    @SerializedName("RingVolume")
    private Integer ringVolume;
    @SerializedName("Led")
    private Integer led;
    @SerializedName("RecordMode")
    private Integer recordMode;
    @SerializedName("SpkVolume")
    private Integer speakVolume;
    /**
     * The KeyLock key is bound to the field named manualFeed, so getManualFeed and setManualFeed
     * read and write the KeyLock value.
     */
    @SerializedName("KeyLock")
    private Integer manualFeed;
    /**
     * DiskFree, DiskTotal and DesTime are Long so values above the int range parse without
     * overflow.
     */
    @SerializedName("DiskFree")
    private Long diskFree;
    @SerializedName("DiskTotal")
    private Long diskTotal;
    @SerializedName("DesTime")
    private Long desTime;
    @SerializedName("Resolution")
    private Integer resolution;
    @SerializedName("TimeZone")
    private Integer timeZone;
    @SerializedName("Adjust")
    private Integer adjust;

    private String uid;

    public Integer getAdjust() {
        return adjust;
    }

    public Integer getCmd() {
        return cmd;
    }

    public Long getDesTime() {
        return desTime;
    }

    public Long getDiskFree() {
        return diskFree;
    }

    public Long getDiskTotal() {
        return diskTotal;
    }

    public Integer getLed() {
        return led;
    }

    public Integer getManualFeed() {
        return manualFeed;
    }

    public Integer getRecordMode() {
        return recordMode;
    }

    public Integer getResolution() {
        return resolution;
    }

    public Integer getRing() {
        return ring;
    }

    public Integer getRingVolume() {
        return ringVolume;
    }

    public Integer getSpeakVolume() {
        return speakVolume;
    }

    public String getSsid() {
        return ssid;
    }

    public Integer getTimeZone() {
        return timeZone;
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

    public void setAdjust(Integer adjust) {
        this.adjust = adjust;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setDesTime(Long desTime) {
        this.desTime = desTime;
    }

    public void setDiskFree(Long diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskTotal(Long diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setLed(Integer led) {
        this.led = led;
    }

    public void setManualFeed(Integer manualFeed) {
        this.manualFeed = manualFeed;
    }

    public void setRecordMode(Integer recordMode) {
        this.recordMode = recordMode;
    }

    public void setResolution(Integer resolution) {
        this.resolution = resolution;
    }

    public void setRing(Integer ring) {
        this.ring = ring;
    }

    public void setRingVolume(Integer ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setSpeakVolume(Integer speakVolume) {
        this.speakVolume = speakVolume;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setTimeZone(Integer timeZone) {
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

}
