package com.example.jjhome.network.v;

/**
 * Plain holder copied field by field by RecordInfoStore; all fields start null.
 */
public class RecordInfo {
    public RecordInfo()
    {

    }
    public String fileName;
    public String deviceId;
    public String startTime;
    public String endTime;
    public String userName;
    public String password;
}
