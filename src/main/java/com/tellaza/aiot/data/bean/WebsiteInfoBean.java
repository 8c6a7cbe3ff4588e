/*
 * Holds five URLs (help, service, privacy, user service and feedback) read from JSON by Gson and
 * passed between Android components as a Parcelable. Each string is written and read back in one
 * fixed order.
 */
package com.tellaza.aiot.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WebsiteInfoBean implements Parcelable {

    /**
     * Each URL maps to a capitalised JSON key; a missing key leaves the field null, and Parcel's
     * writeString and readString carry that null through unchanged.
     */
    @SerializedName("Help")
    private String helpUrl;

    @SerializedName("Service")
    private String serviceUrl;

    @SerializedName("Privacy")
    private String privacyUrl;

    @SerializedName("UserService")
    private String userServiceUrl;

    @SerializedName("Feedback")
    private String feedbackUrl;

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getUserServiceUrl() {
        return userServiceUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setUserServiceUrl(String userServiceUrl) {
        this.userServiceUrl = userServiceUrl;
    }

    /**
     * Returns 0 since the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is help, service, privacy, user service, feedback; the Parcel constructor depends on
     * it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.helpUrl);
        dest.writeString(this.serviceUrl);
        dest.writeString(this.privacyUrl);
        dest.writeString(this.userServiceUrl);
        dest.writeString(this.feedbackUrl);
    }

    /**
     * Gson builds instances through this constructor.
     */
    public WebsiteInfoBean() {
    }

    /**
     * Reads the five strings by position; swapping two lines here would swap those URLs.
     */
    protected WebsiteInfoBean(Parcel in) {
        this.helpUrl = in.readString();
        this.serviceUrl = in.readString();
        this.privacyUrl = in.readString();
        this.userServiceUrl = in.readString();
        this.feedbackUrl = in.readString();
    }

    /**
     * Android needs this public static field to recreate the bean from a Parcel.
     */
    public static final Parcelable.Creator<WebsiteInfoBean> CREATOR = new Parcelable.Creator<WebsiteInfoBean>() {
        @Override
        public WebsiteInfoBean createFromParcel(Parcel source) {
            return new WebsiteInfoBean(source);
        }

        @Override
        public WebsiteInfoBean[] newArray(int size) {
            return new WebsiteInfoBean[size];
        }
    };
}
