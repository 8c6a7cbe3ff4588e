package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Upload token for the Qiniu cloud storage, from api/v2/system/getqiniu.
 */
public class QiNiuBean {

    @SerializedName("Token")
    private String token;

    public String getToken() {
        return token;
    }
}
