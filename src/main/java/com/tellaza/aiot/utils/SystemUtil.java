/*
 * Returns the phone's brand and model from the android.os.Build fields, with no other work.
 */
package com.tellaza.aiot.utils;

import android.os.Build;

/**
 * 手机信息
 */
public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
