/*
 * Builds a list of messages from an incoming intent. The "type" extra is passed through
 * com.coloros.mcssdk.e.a_2.a and parsed as an int. Every handler from
 * com.coloros.mcssdk.a_2.l().a() then gets the same context, type and intent. The result is null
 * for a null intent, otherwise a list that may be empty.
 */
package com.coloros.mcssdk.b;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class c_2 implements d_2 {
    public static List<com.coloros.mcssdk.h.c_2> a(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // 4096 stays the type when the extra is missing or parsing throws; for example a
        // non-numeric value logs the exception and leaves 4096.
        int type = 4096;
        try {
            type = Integer.parseInt(com.coloros.mcssdk.e.a_2.a(intent.getStringExtra("type")));
        } catch (Exception e) {
            com.coloros.mcssdk.e.c_2.b("MessageParser--getMessageByIntent--Exception:" + e.getMessage());
        }
        com.coloros.mcssdk.e.c_2.a("MessageParser--getMessageByIntent--type:" + type);
        List<com.coloros.mcssdk.h.c_2> list = new ArrayList<>();
        // Null handlers and null results are skipped, so the list holds at most one message per
        // handler, in handler order.
        for (d_2 handler : com.coloros.mcssdk.a_2.l().a()) {
            if (handler != null) {
                com.coloros.mcssdk.h.c_2 message = handler.a(context, type, intent);
                if (message != null) {
                    list.add(message);
                }
            }
        }
        return list;
    }
}
