/*
 * Gson model of a camera's settings report: resolution, SSID, version string, detection switches,
 * LED, mirror, record mode, time zone and storage figures. The detection and resolution getters
 * turn raw ints into display strings from resources and fall back to their first entry on
 * out-of-range values. getTimezoneStr passes the offset to TimeUtil.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;
import com.tellaza.aiot.utils.TimeUtil;

import java.io.Serializable;

public class CameraSetInfoBean implements Serializable {

    @SerializedName("Cmd")
    private int cmd;
    /**
     * The alternate name also accepts a Topic key with a trailing space, so either spelling fills
     * this field when parsing, while serialization writes plain Topic.
     */
    @SerializedName(value = "Topic", alternate = {"Topic "})
    private String topic;
    @SerializedName("Resolution")
    private int resolution;
    @SerializedName("SSID")
    private String ssid;
    @SerializedName("BV")
    private int voiceDetection;//声音检测
    @SerializedName("Ver")
    private String version;
    @SerializedName("Capture")
    private int capture;//拍照
    @SerializedName("MD")
    private int motionDetection;//移动侦测
    @SerializedName("Led")
    private int led;
    @SerializedName("RecordMode")
    private int recordMode;//录制模式
    @SerializedName("Mirror")
    private int mirror;
    @SerializedName("Security")
    private int security;
    @SerializedName("TimeZone")
    private int timeZone;//时区
    @SerializedName("DiskTotal")
    private long diskTotal;//存储总量
    /**
     * Both storage figures are long, so values beyond the int range parse without overflow.
     */
    @SerializedName("DiskFree")
    private long diskFree;

    private String uid;

    public int getCmd() {
        return cmd;
    }

    public String getTopic() {
        return topic;
    }

    public int getResolution() {
        return resolution;
    }

    public String getSsid() {
        return ssid;
    }

    public int getVoiceDetection() {
        return voiceDetection;
    }

    public String getVersion() {
        return version;
    }

    public int getCapture() {
        return capture;
    }

    public int getMotionDetection() {
        return motionDetection;
    }

    public int getLed() {
        return led;
    }

    public int getRecordMode() {
        return recordMode;
    }

    public int getMirror() {
        return mirror;
    }

    public int getSecurity() {
        return security;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public long getDiskTotal() {
        return diskTotal;
    }

    // true when the device reports no storage capacity
    public boolean isExitTFCard() {
        return diskTotal < 1L;
    }

    public long getDiskFree() {
        return diskFree;
    }

    public String getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setVoiceDetection(int voiceDetection) {
        this.voiceDetection = voiceDetection;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCapture(int capture) {
        this.capture = capture;
    }

    public void setMotionDetection(int motionDetection) {
        this.motionDetection = motionDetection;
    }

    public void setLed(int led) {
        this.led = led;
    }

    public void setRecordMode(int recordMode) {
        this.recordMode = recordMode;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setDiskTotal(long diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setDiskFree(long diskFree) {
        this.diskFree = diskFree;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Values at or past the end of the array fall back to index 0. With three labels,
     * motionDetection 5 shows mds[0] while 2 shows mds[2].
     */
    public String getMotionDetectionStr(){
        String[] mds = StringUtils.getStringArray(R.array.settings_camera_motion_detection);
        int md = motionDetection >= mds.length ? 0 : motionDetection;
        return mds[md];
    }

    /**
     * Applies the same fallback as the motion getter, here to voiceDetection.
     */
    public String getVoiceDetectionStr(){
        String[] vds = StringUtils.getStringArray(R.array.settings_camera_voice_detection);
        int vd = voiceDetection >= vds.length ? 0 : voiceDetection;
        return vds[vd];
    }

    /**
     * Codes 0, 1 and 2 pick the fluent, standard and high-definition labels, and any other code
     * shows the same label as 0.
     */
    public String getResolutionStr() {
        switch (resolution){
            case 0:
                return StringUtils.getString(R.string.settings_camera_resolution_fluency);
            case 1:
                return StringUtils.getString(R.string.settings_camera_resolution_standar);
            case 2:
                return StringUtils.getString(R.string.settings_camera_resolution_high_definition);
            default:
                return StringUtils.getString(R.string.settings_camera_resolution_fluency);
        }
    }

    /**
     * Passes the raw timeZone value unchanged to TimeUtil.getZoneOffset2String, which does the
     * conversion to text.
     */
    public String getTimezoneStr(){
        return TimeUtil.getZoneOffset2String(this.timeZone);
    }
}
