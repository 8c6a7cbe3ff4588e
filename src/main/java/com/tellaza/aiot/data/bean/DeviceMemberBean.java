/*
 * Holds one member of a device's user list as Gson reads it, with a user name, a nickname and a
 * role code, and turns the role code into a localized label. The three AUTHORITY constants are
 * also read by DeviceInfoBean, so both beans interpret the same 0, 1 and 2 codes.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;

public class DeviceMemberBean {
    /**
     * 操作员
     */
    public static final int AUTHORITY_OPERATOR = 0;
    /**
     * 用户(主管理员)
     */
    public static final int AUTHORITY_MASTER = 1;
    /**
     * 管理员
     */
    public static final int AUTHORITY_ADMINISTRATOR = 2;

    @SerializedName("UserName")
    private String username;

    @SerializedName("NickName")
    private String nickName;

    @SerializedName("Authority")
    private int authority;

    public DeviceMemberBean() {

    }

    /**
     * Same mapping as DeviceInfoBean.getAuthString: 1 gives the master label, 2 gives
     * administrator, and 0 or any unknown value, through default, gives operator.
     */
    public String getAuthString() {
        int authString = R.string.tip_authority_operator;
        switch (authority) {
            default:
            case DeviceMemberBean.AUTHORITY_OPERATOR:
                authString = R.string.tip_authority_operator;
                break;
            case DeviceMemberBean.AUTHORITY_ADMINISTRATOR:
                authString = R.string.tip_authority_administrator;
                break;
            case DeviceMemberBean.AUTHORITY_MASTER:
                authString = R.string.tip_authority_master;
                break;
        }
        return StringUtils.getString(authString);
    }

    public int getAuthority() {
        return authority;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUsername() {
        return username;
    }

    /**
     * True only for the master role (1). An administrator with code 2 gets false.
     */
    public boolean isAuthority() {
        return authority == AUTHORITY_MASTER;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
