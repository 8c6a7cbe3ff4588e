/*
 * Holds one user feedback entry as Gson reads it: the message, its id, the reply text and time, a
 * status code and a timestamp. getStatusStr turns the status code into a localized label using the
 * four STATUS constants.
 */
package com.tellaza.aiot.data.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.aiot.R;

import java.io.Serializable;

public class FeedbackBean implements Serializable {
    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_REPLIED = 1;
    public static final int STATUS_RESOLVED = 2;
    public static final int STATUS_UNSOLVED = 3;

    @SerializedName("Content")
    private String content;

    /**
     * The JSON key sn fills id, and the reply fields come from recoveryContent and recoveryTime.
     * Searching for the JSON names therefore finds different field names.
     */
    @SerializedName("sn")
    private int id;

    @SerializedName("recoveryContent")
    private String replayContent;

    @SerializedName("recoveryTime")
    private long replayTime;

    @SerializedName("status")
    private int status;

    @SerializedName("timeStamp")
    private long timeStamp;

    public FeedbackBean() {

    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getReplayContent() {
        return replayContent;
    }

    public long getReplayTime() {
        return replayTime;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Maps status 0 to 3 to the processing, replied, resolved and unsolved labels. Any other code,
     * such as 5 or -1, falls out of the switch and returns an empty string rather than null.
     */
    public String getStatusStr() {
        switch (status) {
            case FeedbackBean.STATUS_PROCESSING:
                return StringUtils.getString(R.string.tip_feedback_processing);
            case FeedbackBean.STATUS_REPLIED:
                return StringUtils.getString(R.string.tip_feedback_replied);
            case FeedbackBean.STATUS_RESOLVED:
                return StringUtils.getString(R.string.tip_feedback_resolved);
            case FeedbackBean.STATUS_UNSOLVED:
                return StringUtils.getString(R.string.tip_feedback_unsolved);
        }
        return "";
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReplayContent(String replayContent) {
        this.replayContent = replayContent;
    }

    public void setReplayTime(long replayTime) {
        this.replayTime = replayTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

}
