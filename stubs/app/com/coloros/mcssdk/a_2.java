// Stand-in for the OPPO push SDK's internal manager that holds the message parsers (the SDK's own
// obfuscated class, named as the copy in com/coloros/mcssdk/b calls it; not served).
package com.coloros.mcssdk;

import com.coloros.mcssdk.b.d_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final List<d_2> parsers = new ArrayList<>();

    public static a_2 l() {
        return INSTANCE;
    }

    /**
     * The registered message parsers.
     */
    public List<d_2> a() {
        return parsers;
    }
}
