/*
 * Provides the "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" patterns in the device's default locale.
 * dateFormat is one shared, mutable instance, so concurrent users must synchronize on it; the
 * create methods return fresh instances.
 */
package com.tellaza.aiot.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The locale is captured when the class loads, so later locale changes do not reach dateFormat.
 */
@SuppressLint("ConstantLocale")
public class DateFormats {
    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    static {
        // the date-time instance is created here but not kept
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public static DateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public static DateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }
}
