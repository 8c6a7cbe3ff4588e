/*
 * Written and copied field by field under the instance lock, so a reader always gets all six
 * values from the same update.
 */
package com.example.jjhome.network.v;

/**
 * Holds the latest device info reply (2001) as one set of six fields.
 */
public class RecordInfoStore {

    RecordInfo entry = new RecordInfo();

    public void setRecordInfo(String firmware ,String model,String deviceId, String totalCapacity,String usedCapacity,String usedPercent) {
        synchronized (this) {
            this.entry.firmware = firmware;
            this.entry.model = model;
            this.entry.deviceId = deviceId;
            this.entry.totalCapacity = totalCapacity;
            this.entry.usedCapacity = usedCapacity;
            this.entry.usedPercent = usedPercent;
        }
    }

    /**
     * Stays null until the first getInstance call, so read the instance through that method.
     */
    public static RecordInfoStore RecordInfoStoreInstance = null;
    public RecordInfo getRecordInfo()
    {
        // Returns a fresh RecordInfo, so callers can change it without affecting the stored entry.
        RecordInfo ret = new RecordInfo();
        synchronized (this) {
            ret.firmware = this.entry.firmware;
            ret.model = this.entry.model;
            ret.deviceId = this.entry.deviceId;
            ret.totalCapacity = this.entry.totalCapacity;
            ret.usedCapacity = this.entry.usedCapacity;
            ret.usedPercent = this.entry.usedPercent;
        }
        return ret;
    }

    /**
     * Class-level synchronization means concurrent first calls create only one instance.
     */
    public static synchronized RecordInfoStore getInstance() {
        if (RecordInfoStoreInstance == null) {
            RecordInfoStoreInstance = new RecordInfoStore();
        }
        return RecordInfoStoreInstance;
    }

}
