package com.example.jjhome.network.ddpush;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateParser {
    /**
     * "2024-3-5 8:07:09" (fields padded or not) in the default time zone, in milliseconds. Text
     * that does not parse gives the current time.
     */
    public static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }
}
