// Stand-in for Umeng's Huawei channel (org.android.agoo.huawei, not served). The Huawei push
// service cannot be reached here, so nothing registers.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    public static void register(Application application) {
    }
}
