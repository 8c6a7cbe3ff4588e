package com.tellaza.aiot.util;

/**
 * All methods forward to orhanobut's Logger; logMessage passes null where logError passes the throwable.
 */
public class Logger {

    public static void logMessage(String message, Object... args) {
        com.orhanobut.logger.Logger.e(null, message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        com.orhanobut.logger.Logger.e(t, message, args);
    }

    public static void log(Object t) {
        com.orhanobut.logger.Logger.d(t);
    }

    public static void logFormat(String format, Object... objs) {
        com.orhanobut.logger.Logger.d(format, objs);
    }

    public static void noop() {}

}
