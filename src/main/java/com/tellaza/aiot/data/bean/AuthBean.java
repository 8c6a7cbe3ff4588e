/*
 * Holds one account's token, ids, names and contact details, filled by Gson from the JSON keys
 * named in each SerializedName, and carried between Android components as a Parcel.
 */
package com.tellaza.aiot.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as the user service returns it; stored in MMKV under "authBean".
 */
public class AuthBean implements Parcelable {

    @SerializedName("UserToken")
    private String token;

    @SerializedName("UserId")
    private String userId;

    @SerializedName("UserName")
    private String username;

    @SerializedName("NickName")
    private String nickName;

    @SerializedName("AreaCode")
    private String areaCode;

    @SerializedName("Phone")
    private String phone;

    @SerializedName("Email")
    private String email;

    /**
     * Every field starts null; Gson fills them through this constructor when it reads the
     * service's JSON.
     */
    public AuthBean() {
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in a fixed order that the Parcel constructor reads back. A
        // new field must be added at the same position in both, or every later value shifts into
        // the wrong field.
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeString(this.username);
        dest.writeString(this.nickName);
        dest.writeString(this.areaCode);
        dest.writeString(this.phone);
        dest.writeString(this.email);
    }

    protected AuthBean(Parcel in) {
        this.token = in.readString();
        this.userId = in.readString();
        this.username = in.readString();
        this.nickName = in.readString();
        this.areaCode = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild an AuthBean from a Parcel.
     * newArray serves arrays of the bean.
     */
    public static final Parcelable.Creator<AuthBean> CREATOR = new Parcelable.Creator<AuthBean>() {
        @Override
        public AuthBean createFromParcel(Parcel source) {
            return new AuthBean(source);
        }

        @Override
        public AuthBean[] newArray(int size) {
            return new AuthBean[size];
        }
    };
}
