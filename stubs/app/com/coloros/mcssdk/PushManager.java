// Stand-in for OPPO's push manager (com.coloros.mcssdk, not served). The OPPO push service exists
// only on OPPO phones and cannot be reached here: push is not supported and no id is registered.
package com.coloros.mcssdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public static boolean isSupportPush(Context context) {
        return false;
    }

    public String getRegisterID() {
        return null;
    }
}
