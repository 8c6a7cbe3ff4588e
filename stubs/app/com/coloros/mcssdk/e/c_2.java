// Stand-in for the OPPO push SDK's log helper (the SDK's own obfuscated name, as the copy in
// com/coloros/mcssdk/b calls it; not served).
package com.coloros.mcssdk.e;

import android.util.Log;

public class c_2 {
    private static final String TAG = "mcssdk";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.e(TAG, message);
    }
}
