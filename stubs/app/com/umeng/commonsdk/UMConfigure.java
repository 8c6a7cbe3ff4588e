// Stand-in for Umeng's common SDK (com.umeng.umsdk:common, not served): a push vendor's
// service that cannot be reached here. init only keeps the app key.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        appKey = appkey;
    }
}
