package com.tellaza.aiot.util;

/**
 * All methods forward to d.j.a.b_2.a; logMessage passes null where logError passes the throwable.
 */
public class Logger {

    public static void logMessage(String message, Object... args) {
        d.j.a.b_2.a(null, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        d.j.a.b_2.a(t, message, args);
    }

    public static void log(Object t) {
        d.j.a.b_2.a(t);
    }

    public static void logFormat(String format, Object... objs) {
        d.j.a.b_2.a(format, objs);
    }

    public static void noop() {}

}
