/*
 * Bundles a Wi-Fi network's SSID, BSSID and password with the gateway IP looked up when the object
 * is built; it can be Java-serialized as a whole.
 */
package com.tellaza.aiot.data.bean;

import com.tellaza.aiot.utils.NetworkUtils;

import java.io.Serializable;

public class WifiInfoBean implements Serializable {
    private String ssid;
    private String password;
    private String bssid;
    private String gatewayIp;

    /**
     * Arguments come in the order ssid, bssid, password. The gateway lookup runs once here; if
     * NetworkUtils throws, the exception is dropped and gatewayIp stays null until setGatewayIp is
     * called.
     */
    public WifiInfoBean(String ssid, String bssid, String password) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        try {
            this.gatewayIp = NetworkUtils.getGatewayByWifi();
        } catch (Exception ignored) {
        }
    }

    public String getBssid() {
        return bssid;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
