/*
 * Gson model of a lookup response: an error code plus, for each device id, the address and port of
 * its P2P server. Every value, including the port, arrives as a String, so callers must parse
 * numbers themselves.
 */
package com.tellaza.aiot.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JJHomeServiceIp {

    /**
     * A key that is missing from the JSON leaves the matching field null.
     */
    @SerializedName("errcode")
    private String errorCode;
    @SerializedName("device_list")
    private List<ServiceIp> deviceList;

    public List<ServiceIp> getDeviceList() {
        return deviceList;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setDeviceList(List<ServiceIp> deviceList) {
        this.deviceList = deviceList;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public static class ServiceIp {

        @SerializedName("device_id")
        private String deviceId;
        @SerializedName("p2pserver_ip")
        private String serviceIp;
        @SerializedName("p2pserver_port")
        private String servicePort;

        public String getDeviceId() {
            return deviceId;
        }

        public String getServiceIp() {
            return serviceIp;
        }

        public String getServicePort() {
            return servicePort;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setServiceIp(String serviceIp) {
            this.serviceIp = serviceIp;
        }

        public void setServicePort(String servicePort) {
            this.servicePort = servicePort;
        }
    }
}
