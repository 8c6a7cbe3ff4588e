/*
 * Describes one recorded file by name, begin and end RecordTime, size and an extra int array. The
 * getters read parts of the begin time, and the duration is computed from both times.
 */
package com.example.jjhome.network.v;

public class FileItem implements Cloneable {
    public FileItem() {

    }

    public String fileName;
    public RecordTime beginTime;
    public RecordTime endTime;
    public int fileSize;
    public int[] extraInts;

    public int getBeginDay() {
        return beginTime.day;
    }

    /**
     * Both times must be non-null. For a begin of 10:00:00 and an end of 10:05:30 on the same day,
     * this returns 330000.
     */
    public long getDurationMillis() {
        long beginMillis = beginTime.toMillis();
        long endMillis = endTime.toMillis();

        return endMillis - beginMillis;
    }

    public int getBeginHour() {
        return beginTime.hour;
    }
    public int getBeginMinute() {
        return beginTime.minute;
    }

    public int getBeginMonth() {
        return beginTime.month;
    }

    public int getBeginSecond() {
        return beginTime.second;
    }

    public int getBeginYear() {
        return beginTime.year;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy, so the clone shares beginTime, endTime and extraInts
        // with this item.
        return super.clone();
    }

    @Override
    public String toString() {
        // Both times must be set, and the labels differ from the field names.
        return "FileItem{" +
                "strFileName='" + fileName + '\'' +
                ", fileBeginTime=" + beginTime.format() +
                ", fileEndTime=" + endTime.format() +
                ", nFileSize=" + fileSize +
                '}';
    }
}
