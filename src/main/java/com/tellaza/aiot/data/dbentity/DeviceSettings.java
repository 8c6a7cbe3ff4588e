/*
 * Carries a device's settings as Gson-mapped int fields, where the value 255 marks a setting the
 * device does not report, and turns some of them into display text. The has methods test each
 * field against 255 so display code can skip absent options. isPassword and isNumberOnly read 1 as
 * on and any other value as off. The time zone and screensaver values are rendered through
 * TimeUtil and a string array resource.
 */
package com.tellaza.aiot.data.dbentity;

import com.tellaza.aiot.R;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.utils.TimeUtil;

import java.io.Serializable;

public class DeviceSettings implements Serializable {
        /**
         * This field has no SerializedName, so Gson reads and writes it under the key "name".
         */
        private String name;
        @SerializedName("ExtDelay")
        private int extDelay;
        @SerializedName("EnterDelay")
        private int enterDelay;
        @SerializedName("TimeZone")
        private int timeZone;
        @SerializedName("SirenTimer")
        private int sirenTimer;
        @SerializedName("EmgSiren")
        private int emgSiren;
        @SerializedName("SirenVolume")
        private int sirenVolume;
        @SerializedName("RingCount")
        private int ringCount;
        @SerializedName("KeyTone")
        private int keyTone;
        @SerializedName("Volume")
        private int volume;

        @SerializedName("Screensaver")
        private int screensaver;

        @SerializedName("AcOff")
        private int acOff;

        @SerializedName("AcOn")
        private int acOn;

        @SerializedName("KeyLock")
        private int keyLock;

        /**
         * Only 1 counts as true in isPassword; 0, 255 or any other value reads as false.
         */
        @SerializedName("isPassword")
        private int password;

        public boolean isPassword(){
            return 1==password;
        }

        /**
         * Like password, only 1 makes isNumberOnly return true.
         */
        @SerializedName("isNumber")
        private int numberOnly;

        public void setName(String name) {
            this.name = name;
        }

        public int getAcOn() {
            return acOn;
        }

        public int getEmgSiren() {
            return emgSiren;
        }

        public int getEnterDelay() {
            return enterDelay;
        }

        public int getExtDelay() {
            return extDelay;
        }

        public int getNumberOnly() {
            return numberOnly;
        }

        public int getPassword() {
            return password;
        }

        public int getKeyLock() {
            return keyLock;
        }

        public int getKeyTone() {
            return keyTone;
        }

        public int getRingCount() {
            return ringCount;
        }

        public int getScreensaver() {
            return screensaver;
        }

        public void setSirenTimer(int sirenTimer) {
            this.sirenTimer = sirenTimer;
        }

        public int getSirenTimer() {
            return sirenTimer;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }

        public int getTimeZone() {
            return timeZone;
        }

        /**
         * Passes the raw timeZone value to TimeUtil with no presence check, so 255 is formatted
         * like any other value.
         */
        public String getTimeZoneText() {
            return TimeUtil.getZoneOffset2String(timeZone);
        }

        public String getName() {
            return name;
        }

        public int getVolume() {
            return volume;
        }

        /**
         * 255 is the absent marker for every has method here, and 0 still counts as present. For
         * example, acOff 0 gives true and acOff 255 gives false.
         */
        public boolean hasAcOff() {
            return acOff != 255;
        }
        public boolean hasAcOn() {
            return acOn!= 255;
        }

        public boolean hasEmgSiren() {
            return emgSiren != 255;
        }

        public boolean hasEnterDelay() {
            return enterDelay != 255;
        }

        public boolean hasExtDelay() {
            return extDelay != 255;
        }

        public boolean hasRingCount() {
            return ringCount != 255;
        }

        public boolean hasScreensaver() {
            return screensaver != 255;
        }
        public boolean hasSirenVolume() {
            return sirenVolume != 255;
        }
        public boolean hasVolume() {
            return volume !=255;
        }
        /**
         * Returns true if either volume is reported, e.g. sirenVolume 255 with volume 3 gives
         * true. It is false only when both are 255.
         */
        public boolean hasAnyVolume() {
            return sirenVolume != 255 || volume !=255;
        }
        public boolean hasKeyLock() {
            return keyLock != 255;
        }
        public boolean hasKeyTone() {
            return keyTone != 255;
        }

        public boolean isNumberOnly() {
            return 1==numberOnly;
       }
        public int getAcOff() {
            return acOff;
        }

        public void setAcOn(int acOn) {
            this.acOn = acOn;
        }

        public void setEmgSiren(int emgSiren) {
            this.emgSiren = emgSiren;
        }

        public void setEnterDelay(int enterDelay) {
            this.enterDelay = enterDelay;
        }

        public void setExtDelay(int extDelay) {
            this.extDelay = extDelay;
        }

        public void setNumberOnly(int numberOnly) {
            this.numberOnly = numberOnly;
        }

        public void setPassword(int password) {
            this.password = password;
        }

        public void setKeyLock(int keyLock) {
            this.keyLock = keyLock;
        }

        public void setKeyTone(int keyTone) {
            this.keyTone = keyTone;
        }

        public void setRingCount(int ringCount) {
            this.ringCount = ringCount;
        }

        public void setScreensaver(int screensaver) {
            this.screensaver = screensaver;
        }
    /**
     * Uses screensaver as an index into the resource array and returns an empty string when the
     * index is at or past the array end. For example, with a 3-entry array, 2 gives the third name
     * and 255 gives "". The array is fetched again on each call.
     */
    public String getScreensaverName() {
        // string array resource with the screensaver mode names
        String[] values = StringUtils.getStringArray(R.array.system_screensaver);
        if(screensaver>=values.length)
            return "";
        return values[screensaver];
    }

    public void setSirenVolume(int sirenVolume) {
        this.sirenVolume = sirenVolume;
    }

    public int getSirenVolume() {
        return sirenVolume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setAcOff(int acOff) {
        this.acOff = acOff;
    }
}
