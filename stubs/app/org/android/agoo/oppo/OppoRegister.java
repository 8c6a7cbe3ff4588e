// Stand-in for Umeng's OPPO channel (org.android.agoo.oppo, not served). The OPPO push service
// cannot be reached here, so nothing registers.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {
    public static void register(Context context, String appKey, String appSecret) {
    }
}
