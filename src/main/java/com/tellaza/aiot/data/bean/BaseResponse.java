/*
 * Generic envelope with ret, msg and a data payload of type T. Because of type erasure, Gson fills
 * data with the concrete T only when parsing with a Type that names it, such as a TypeToken. With
 * the raw class, an object payload comes back as a map.
 */
package com.tellaza.aiot.data.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @SerializedName("ret")
    private Integer ret;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T data;

    public Integer getRet() {
        return ret;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "ret=" + ret +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
