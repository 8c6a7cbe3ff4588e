/*
 * Plain holder for six device text fields: firmware, model, id and storage capacity figures, all
 * kept as strings.
 */
package com.example.jjhome.network.v;

public class RecordInfo {
    public RecordInfo()
    {

    }
    public String firmware;
    public String model;
    public String deviceId;
    public String totalCapacity;
    public String usedCapacity;
    public String usedPercent;
}
