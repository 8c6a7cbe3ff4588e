// Stand-in for MiPush's client (Xiaomi push SDK, not served). Xiaomi's push server cannot be
// reached here: the phone never registers, so it has no regId, and an alias is only kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String alias;

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
    }

    public static String getRegId(Context context) {
        return null;
    }
}
