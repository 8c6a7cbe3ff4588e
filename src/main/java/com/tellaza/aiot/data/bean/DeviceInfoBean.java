/*
 * Holds one device record as Gson reads it from JSON, with each field tied to a key by
 * @SerializedName, and turns some of its codes into display text or yes/no answers. The label
 * getters look up string resources through StringUtils: role codes use the constants kept in
 * DeviceMemberBean, and sensor mode and status are read against two string arrays. Online state
 * comes from the stored Online value for sensors and for non-zero protocols, and from MqttManager
 * otherwise. Two instances count as equal when their UID strings match, and clone gives a
 * field-by-field copy.
 */
package com.tellaza.aiot.data.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;
import com.tellaza.aiot.net.mqtt.MqttManager;

import java.io.Serializable;

/**
 * Serializable lets a whole record be written as one object, and Cloneable is what lets the
 * super.clone call in clone() succeed.
 */
public class DeviceInfoBean implements Serializable, Cloneable {
    /**
     * 告警设备
     */
    public static final int DEVICE_TYPE_ALARM = 1;
    /**
     * 普通摄像机
     */
    public static final int DEVICE_TYPE_CAMERA = 2;
    /**
     * 宠物喂食器
     */
    public static final int DEVICE_TYPE_FEEDER_VIDEO = 3;
    /**
     * 宠物喂食器
     */
    public static final int DEVICE_TYPE_FEEDER = 4;

    /**
     * 宠物摄像头
     */
    public static final int DEVICE_TYPE_PET_CAMERA = 5;

    @SerializedName("DevName")
    private String devName;

    /**
     * Device identity. equals compares only this value, and isOnline passes it to MqttManager for
     * non-sensor devices with protocol 0.
     */
    @SerializedName("UID")
    private String uid;

    /**
     * Type code. Any value above 49 makes isSensor true, so 50 and up count as sensors while 1 to
     * 5 from the constants above do not.
     */
    @SerializedName("DevType")
    private int devType;

    @SerializedName("Model")
    private String model;

    @SerializedName("NetType")
    private int netType;

    /**
     * Read by isOnline. Any non-zero value makes the stored Online flag decide, while 0 sends the
     * question to MqttManager for non-sensors.
     */
    @SerializedName("Protocol")
    private int protocol;

    @SerializedName("Icon")
    private String icon;

    /**
     * Role code compared with the DeviceMemberBean constants: 0 is operator, 1 is master and 2 is
     * administrator.
     */
    @SerializedName("Authority")
    private int authority;

    /**
     * 1 means online. It is read only by isOnline, for sensors or when protocol is non-zero, and
     * is ignored in the MqttManager case.
     */
    @SerializedName("Online")
    private int online;

    /**
     * Read from the JSON key Interface. isDeviceInterface treats only 1 as true.
     */
    @SerializedName("Interface")
    private int interfaceDevice;

    @SerializedName("InterfaceUrl")
    private String interfaceUrl;

    @SerializedName("DevUser")
    private String devUser;

    @SerializedName("DevPassword")
    private String devPassword;

    /**
     * The WifiSSID and WifiPassword keys land in standbyWifi and standbyPassword, so the JSON
     * names and the field names differ.
     */
    @SerializedName("WifiSSID")
    private String standbyWifi;

    @SerializedName("WifiPassword")
    private String standbyPassword;

    @SerializedName("Manual")
    private String manualUrl;

    @SerializedName("Ver")
    private String version;

    /**
     * Separate from uid and not used by equals. DeviceSensorBean declares its own devUid and
     * overrides the accessors, so on that subclass getDevUid and setDevUid never touch this field.
     */
    @SerializedName("DevUID")
    private String devUid;

    @SerializedName("SimNumber")
    private String simNumber;

    @SerializedName("ArmStatus")
    private int armStatus;

    @SerializedName("RoomSn")
    private int roomSn;

    @SerializedName("RoomName")
    private String roomName;

    /**
     * These int flags use 1 for yes. isNumber and isSupportSensor test for exactly 1, so any other
     * value reads as no, and isPassword has only the raw getter.
     */
    @SerializedName("isPassword")
    private int isPassword;

    @SerializedName("isNumber")
    private int isNumber;

    @SerializedName("isSensor")
    private int isSensor;

    @SerializedName("TimeZone")
    private int timeZone;

    @SerializedName("WifiConfigType")
    private String wifiConfigType;

    //是否支持录像
    @SerializedName("isRecord")
    private int isRecord;

    @SerializedName("isVideo")
    private int isVideo;

    //“Vbat”: 20, ==电量
    @SerializedName("Vbat")
    private int sensorBattery;
    //“Delay”: 20, ==功能设置
    @SerializedName("Delay")
    private int sensorDelay;
    //“Mode”: 20, ==模式
    @SerializedName("Mode")
    private int sensorMode;
    //“Siren”: 20, ==声音
    @SerializedName("Siren")
    private int sensorSiren;
    //“Chime”: 20, ==门铃
    @SerializedName("Chime")
    private int sensorChime;
    //“Lowbat”: 20, ==电池
    @SerializedName("Lowbat")
    private int sensorLowBattery;
    //“Ready”: 20, ==布撤防
    @SerializedName("Ready")
    private int sensorReady;
    //“Status”: 20, ==门状态
    @SerializedName("Status")
    private int sensorStatus;

    /**
     * No-argument constructor. clone also falls back to it, which leaves every int at 0 and every
     * string null.
     */
    public DeviceInfoBean() {

    }

    /**
     * Equality rests on uid alone: two beans with UID "A1" are equal even if their names or rooms
     * differ, and two beans whose uid is null are also equal, since TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceInfoBean) {
            return TextUtils.equals(this.uid, ((DeviceInfoBean) obj).getUid());
        }
        // Any argument that is not a DeviceInfoBean, including null, falls to Object.equals, which
        // compares references and so returns false here.
        return super.equals(obj);
    }


    /**
     * Maps authority to a localized role label. The starting value is overwritten on every path,
     * and any code outside 0 to 2 lands on the operator label.
     */
    public String getAuthString() {
        int authString = R.string.tip_authority_operator;
        switch (authority) {
            // default shares the operator case, so for example authority 7 reads as operator
            // rather than giving an empty string.
            default:
            case DeviceMemberBean.AUTHORITY_OPERATOR:
                authString = R.string.tip_authority_operator;
                break;
            case DeviceMemberBean.AUTHORITY_ADMINISTRATOR:
                authString = R.string.tip_authority_administrator;
                break;
            case DeviceMemberBean.AUTHORITY_MASTER:
                authString = R.string.tip_authority_master;
                break;
        }
        return StringUtils.getString(authString);
    }


    public int getArmStatus() {
        return armStatus;
    }

    public int getAuthority() {
        return authority;
    }

    public String getDevName() {
        return devName;
    }

    public String getDevPassword() {
        return devPassword;
    }

    public int getDevType() {
        return devType;
    }

    public String getDevUid() {
        return devUid;
    }

    public String getDevUser() {
        return devUser;
    }

    public String getIcon() {
        return icon;
    }

    public int getInterfaceDevice() {
        return interfaceDevice;
    }

    public String getInterfaceUrl() {
        return interfaceUrl;
    }

    public int getIsNumber() {
        return isNumber;
    }

    public int getIsPassword() {
        return isPassword;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public int getIsSensor() {
        return isSensor;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public String getManualUrl() {
        return manualUrl;
    }

    public String getModel() {
        return model;
    }

    public int getNetType() {
        return netType;
    }

    public int getOnline() {
        return online;
    }

    public int getProtocol() {
        return protocol;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomSn() {
        return roomSn;
    }

    public int getSensorBattery() {
        return sensorBattery;
    }

    public int getSensorChime() {
        return sensorChime;
    }

    public int getSensorDelay() {
        return sensorDelay;
    }

    public int getSensorLowBattery() {
        return sensorLowBattery;
    }

    //0撤防，1一直布防，2外出布防，3留守布防
    public int getSensorMode() {
        return sensorMode;
    }

    /**
     * Picks the label for sensorMode from the sensor_mode string array by index. Mode 2 returns
     * array[2], and values below 0 or above 3 return array[0], the same as 0. The array must hold
     * at least four entries, or modes 1 to 3 throw ArrayIndexOutOfBoundsException.
     */
    public String getSensorModeStr() {
        String[] array = StringUtils.getStringArray(R.array.sensor_mode);
        switch (sensorMode) {
            case 1:
                return array[1];
            case 2:
                return array[2];
            case 3:
                return array[3];
            case 0:
            default:
                return array[0];
        }
    }

    public int getSensorReady() {
        return sensorReady;
    }

    public int getSensorSiren() {
        return sensorSiren;
    }

    public int getSensorStatus() {
        return sensorStatus;
    }

    //0关闭，1开启
    public String getSensorStatusStr() {
        // Same scheme with the sensor_status array: 1 returns array[1], and every other value,
        // including negatives, returns array[0]. The array needs at least two entries.
        String[] array = StringUtils.getStringArray(R.array.sensor_status);
        switch (sensorStatus) {
            case 1:
                return array[1];
            case 0:
            default:
                return array[0];
        }
    }

    public String getSimNumber() {
        return simNumber;
    }

    public String getStandbyPassword() {
        return standbyPassword;
    }

    public String getStandbyWifi() {
        return standbyWifi;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public String getUid() {
        return uid;
    }

    public String getVersion() {
        return version;
    }

    public String getWifiConfigType() {
        return wifiConfigType;
    }

    /**
     * True only for the master role (1). Administrators (2) and operators (0) get false.
     */
    public boolean isAuthority() {
        return authority == DeviceMemberBean.AUTHORITY_MASTER;
    }

    public boolean isDeviceInterface() {
        return interfaceDevice == 1;
    }

    public boolean isNumber() {
        return isNumber == 1;
    }

    /**
     * Decides online state in order. Sensors, and devices with a non-zero protocol, use the stored
     * Online value. Only a non-sensor with protocol 0 asks MqttManager by uid. For example,
     * devType 51 with Online 0 is offline whatever MqttManager holds.
     */
    public boolean isOnline() {
        if (isSensor()) {
            return online == 1;
        }
        if (protocol != 0) {
            return online == 1;
        }
        // Reached only for non-sensor devices with protocol 0. uid is null here if it was never
        // set or read.
        return MqttManager.getInstance().isOnline(uid);
    }

    /**
     * Sensor test by type number alone. The DeviceTypeBean sensor codes 50 to 70 pass, while -1
     * (its RFID code) and 1 to 5 fail.
     */
    public boolean isSensor() {
        return devType > 49;
    }

    /**
     * Unlike isSensor, which judges the device by its type, this reads the isSensor flag from the
     * JSON and is true only when that flag equals 1.
     */
    public boolean isSupportSensor() {
        return isSensor == 1;
    }

    public void setArmStatus(int armStatus) {
        this.armStatus = armStatus;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setDevPassword(String devPassword) {
        this.devPassword = devPassword;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public void setDevUser(String devUser) {
        this.devUser = devUser;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInterfaceDevice(int interfaceDevice) {
        this.interfaceDevice = interfaceDevice;
    }

    public void setInterfaceUrl(String interfaceUrl) {
        this.interfaceUrl = interfaceUrl;
    }

    public void setIsNumber(int isNumber) {
        this.isNumber = isNumber;
    }

    public void setIsPassword(int isPassword) {
        this.isPassword = isPassword;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public void setIsSensor(int isSensor) {
        this.isSensor = isSensor;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public void setManualUrl(String manualUrl) {
        this.manualUrl = manualUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomSn(int roomSn) {
        this.roomSn = roomSn;
    }

    public void setSensorBattery(int sensorBattery) {
        this.sensorBattery = sensorBattery;
    }

    public void setSensorChime(int sensorChime) {
        this.sensorChime = sensorChime;
    }

    public void setSensorDelay(int sensorDelay) {
        this.sensorDelay = sensorDelay;
    }

    public void setSensorLowBattery(int sensorLowBattery) {
        this.sensorLowBattery = sensorLowBattery;
    }

    public void setSensorMode(int sensorMode) {
        this.sensorMode = sensorMode;
    }

    public void setSensorReady(int sensorReady) {
        this.sensorReady = sensorReady;
    }

    public void setSensorSiren(int sensorSiren) {
        this.sensorSiren = sensorSiren;
    }

    public void setSensorStatus(int sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public void setStandbyPassword(String standbyPassword) {
        this.standbyPassword = standbyPassword;
    }

    public void setStandbyWifi(String standbyWifi) {
        this.standbyWifi = standbyWifi;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWifiConfigType(String wifiConfigType) {
        this.wifiConfigType = wifiConfigType;
    }

    /**
     * Object.clone copies every field into a new instance without running a constructor. The
     * strings are shared, which is harmless because they are immutable.
     */
    @Override
    public DeviceInfoBean clone() {
        try {
            return (DeviceInfoBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached while the class implements Cloneable. If it were, the caller would get a
            // blank bean with a null uid instead of a copy.
            return new DeviceInfoBean();
        }
    }

}
