// Stand-in for Umeng's Xiaomi channel (org.android.agoo.xiaomi, not served). The Xiaomi push
// service cannot be reached here, so nothing registers.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}
