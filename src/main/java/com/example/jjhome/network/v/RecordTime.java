/*
 * Holds a timestamp as seven ints read in order from an array. It turns the timestamp into display
 * text or into epoch milliseconds.
 */
package com.example.jjhome.network.v;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int millisecond;

    /**
     * The array needs at least seven elements, in the order year, month, day, hour, minute,
     * second, millisecond.
     */
    public RecordTime(int[] time) {
        year = time[0];
        month = time[1];
        day = time[2];
        hour = time[3];
        minute = time[4];
        second = time[5];
        millisecond = time[6];
    }

    public String format(){
        // Only the time part is zero-padded: hour 9, minute 5 and second 7 give 09:05:07.
        return year + "-" + month + "-" + day + String.format(" %02d:%02d:%02d",hour,minute,second);
    }

    public long toMillis(){
        Date dateTime = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second + ":" + millisecond);

        // The pattern stops at seconds, so the trailing millisecond text is never read; the result
        // is in whole seconds, in the default time zone.
        SimpleDateFormat formatter     = new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the stack trace is printed and the time of the call is returned.
        try {
            dateTime = formatter.parse(sb.toString());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return dateTime.getTime();
    }
}
