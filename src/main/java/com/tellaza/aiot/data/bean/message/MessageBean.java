/*
 * Maps one message from JSON to an object through Gson, using the @SerializedName keys, and is
 * Serializable so it can be passed whole. It implements ISuspensionInterface, so an indexed list
 * can group messages under a header. That header comes from the unread flag. The nested Parameter
 * carries further JSON fields under their own keys.
 */
package com.tellaza.aiot.data.bean.message;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;

import java.io.Serializable;

public class MessageBean implements Serializable, ISuspensionInterface {

    @SerializedName("msg")
    private String msg;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("id")
    private Long id;
    @SerializedName("timeStamp")
    private long timeStamp;
    @SerializedName("timestr")
    private String timeStr;
    @SerializedName("opentype")
    private int openType;
    /**
     * getSuspensionTag treats any nonzero value here as unread, so 1, 2 or -1 all land under the
     * unread header.
     */
    @SerializedName("uread")
    private int unRead;
    @SerializedName("sound")
    private int sound;
    /**
     * Only a positive value turns the dialog on in isShowDialog; 0 and negative values both mean
     * no dialog.
     */
    @SerializedName("dialog")
    private int dialog;
    @SerializedName("parameter")
    private Parameter parameter;

    /**
     * Compares with > 0 rather than == 1, so dialog 2 gives true and dialog -1 gives false.
     */
    public boolean isShowDialog() {
        return dialog > 0;
    }
    @Override
    public String getSuspensionTag() {
        // Picks a string resource by the unread flag: unRead 0 gives R.string.readed and unRead 3
        // gives R.string.unread. The text resolves through the app resources, so the header
        // follows the current locale.
        return StringUtils.getString(!(unRead == 0) ? R.string.unread : R.string.readed);
    }

    @Override
    public boolean isShowSuspension() {
        // Returns true for every message, so each item reports a section tag and none is left
        // without a header.
        return true;
    }

    public int getDialog() {
        return dialog;
    }

    public void setDialog(int dialog) {
        this.dialog = dialog;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public void setParameter(Parameter parameter) {
        this.parameter = parameter;
    }

    /**
     * Named values for openType; setOpenType accepts any int, so values outside 0..7 can still be
     * stored.
     */
    public static final int OPEN_TYPE_NONE = 0;
    public static final int OPEN_TYPE_WEB = 1;
    public static final int OPEN_TYPE_DEVICE = 2;
    public static final int OPEN_TYPE_DEVICE_SET = 3;
    public static final int OPEN_TYPE_DEVICE_MEMBER = 4;
    public static final int OPEN_TYPE_DEVICE_VIDEO = 5;
    public static final int OPEN_TYPE_DEVICE_SHARE = 6;
    public static final int OPEN_TYPE_REFRESH_DEVICE_LIST = 7 ;

    public Long getId() {
        return id;
    }

    public int getOpenType() {
        return openType;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getMsg() {
        return msg;
    }

    public int getSound() {
        return sound;
    }

    public int getUnRead() {
        return unRead;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Its JSON keys are capitalised ("UID", "ToUser", "Authority"). Gson matches keys
     * case-sensitively, so a payload with "uid" would leave the uid field null.
     */
    public static class Parameter implements Serializable {
        @SerializedName("url")
        private String url;
        @SerializedName("UID")
        private String uid;
        @SerializedName("ToUser")
        private String toUser;
        @SerializedName("Authority")
        private int authority;

        public int getAuthority() {
            return authority;
        }

        public String getToUser() {
            return toUser;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public void setAuthority(int authority) {
            this.authority = authority;
        }

        public void setToUser(String toUser) {
            this.toUser = toUser;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
