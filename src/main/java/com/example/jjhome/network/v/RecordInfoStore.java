package com.example.jjhome.network.v;

/**
 * Holds the latest record request as one set of six fields.
 */
public class RecordInfoStore {

    RecordInfo entry = new RecordInfo();

    public void setRecordInfo(String fileName ,String deviceId,String startTime, String endTime,String userName,String password) {
        synchronized (this) {
            this.entry.fileName = fileName;
            this.entry.deviceId = deviceId;
            this.entry.startTime = startTime;
            this.entry.endTime = endTime;
            this.entry.userName = userName;
            this.entry.password = password;
        }
    }

    public static RecordInfoStore RecordInfoStoreInstance = null;
    /**
     * Copied under the lock, so all six fields come from one setRecordInfo call, and later sets
     * don't change the returned object.
     */
    public RecordInfo getRecordInfo()
    {
        RecordInfo ret = new RecordInfo();
        synchronized (this) {
            ret.fileName = this.entry.fileName;
            ret.deviceId = this.entry.deviceId;
            ret.startTime = this.entry.startTime;
            ret.endTime = this.entry.endTime;
            ret.userName = this.entry.userName;
            ret.password = this.entry.password;
        }
        return ret;
    }

    /**
     * Created on the first call. Later calls return the same object unless the public field is
     * reassigned.
     */
    public static synchronized RecordInfoStore getInstance() {
        if (RecordInfoStoreInstance == null) {
            RecordInfoStoreInstance = new RecordInfoStore();
        }
        return RecordInfoStoreInstance;
    }

}
