// Stand-in for the OPPO push SDK's message parser interface (the SDK's own obfuscated name, as
// the copy in com/coloros/mcssdk/b calls it; not served).
package com.coloros.mcssdk.b;

import android.content.Context;
import android.content.Intent;

public interface d_2 {
    /**
     * The message of the given type that the intent carries, or null when it is none of this
     * parser's.
     */
    com.coloros.mcssdk.h.c_2 a(Context context, int type, Intent intent);
}
