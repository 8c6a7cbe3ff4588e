package com.tellaza.aiot.utils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具: time zone offsets and calendar fields of the phone's default zone.
 */
public class TimeUtil {

    /**
     * Text of a zone offset in minutes, e.g. 480 gives "GMT+08:00" and -210 gives "GMT-03:30".
     */
    public static String getZoneOffset2String(int offsetMinutes) {
        int abs = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%s%02d:%02d", offsetMinutes < 0 ? "-" : "+", abs / 60, abs % 60);
    }

    /**
     * The phone's current zone offset in minutes, as the server's UserTimeZone.
     */
    public static int getTimeAmount() {
        return getTimeZoneOffset() / 60000;
    }

    /**
     * The phone's current zone offset from UTC in milliseconds, daylight saving included.
     */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * A local wall-clock time in milliseconds turned into the UTC time of the same instant.
     */
    public static long getUTCTimeMillis(long localMillis) {
        return localMillis - TimeZone.getDefault().getOffset(localMillis);
    }

    public static int getYear(long millis) {
        return getCalendar(millis).get(Calendar.YEAR);
    }

    /**
     * Month of the year, 1 to 12.
     */
    public static int getMonth(long millis) {
        return getCalendar(millis).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long millis) {
        return getCalendar(millis).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Seconds since midnight, e.g. 01:02:03 gives 3723.
     */
    public static int getTimeHms(int hour, int minute, int second) {
        return hour * 3600 + minute * 60 + second;
    }

    private static Calendar getCalendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
