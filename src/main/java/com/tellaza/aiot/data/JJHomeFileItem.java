/*
 * Wraps a FileItem from the jjhome network layer as a serializable, cloneable record of one stored
 * file: its name, size, int handle array and begin and end times. The times are copied into the
 * inner FileTime class, which turns its six fields into epoch milliseconds by formatting them and
 * parsing them again in the default time zone. getCurrent uses that conversion to express a
 * playback position as an offset from the file's start.
 */
package com.tellaza.aiot.data;

import com.example.jjhome.network.v.FileItem;
import com.example.jjhome.network.v.RecordTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JJHomeFileItem implements Serializable, Cloneable {

    public String strFileName;

    // 文件长度
    public int nFileSize;

    /**
     * The constructor stores the same array object as FileItem.extraInts without copying it, so a
     * change on either side shows on both.
     */
    public int[] fileHandler;

    private FileTime beginTime;

    private FileTime endTime;

    /**
     * Taken once from FileItem.getDurationMillis(); the begin and end setters do not recompute it.
     */
    private long duration;

    public JJHomeFileItem(FileItem fileItem){
        this.strFileName = fileItem.fileName;
        this.nFileSize = fileItem.fileSize;
        this.fileHandler = fileItem.extraInts;
        this.beginTime = new FileTime(fileItem.beginTime.year,fileItem.beginTime.month,fileItem.beginTime.day,fileItem.beginTime.hour,fileItem.beginTime.minute,fileItem.beginTime.second);
        this.endTime = new FileTime(fileItem.endTime.year,fileItem.endTime.month,fileItem.endTime.day,fileItem.endTime.hour,fileItem.endTime.minute,fileItem.endTime.second);
        this.duration = fileItem.getDurationMillis();
    }

    public class FileTime implements Serializable{

        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        public int second;

        public FileTime(int year, int month, int day, int hour, int minute, int second) {
            this.year = year;
            this.month = month;
            this.day = day;
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        /**
         * Builds the text without zero padding, which still parses because SimpleDateFormat
         * ignores the pattern letter count for numbers. The format is lenient by default, so
         * out-of-range fields roll over instead of failing. On a ParseException the result is the
         * time of the call, because parse starts as new Date().
         */
        public long getTime(){
            StringBuilder sb =new StringBuilder();
            sb.append(year).append("-")
                    .append(month).append("-")
                    .append(day).append(" ")
                    .append(hour).append(":")
                    .append(minute).append(":")
                    .append(second);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parse = new Date();
            try {
                parse = sdf.parse(sb.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return parse.getTime();
        }

    }


    /**
     * Object.clone makes a shallow copy, so the clone shares fileHandler and both FileTime objects
     * with this item.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public FileTime getBeginTime() {
        return beginTime;
    }

    /**
     * Expects at least six ints in year, month, day, hour, minute, second order and returns
     * milliseconds since beginTime. For a file that begins at 10:00:00, a time of 10:01:30 on the
     * same day gives 90000.
     */
    public long getCurrent(int[] time) {
        return new FileTime(time[0], time[1], time[2], time[3], time[4], time[5]).getTime() - beginTime.getTime();
    }

    public long getDuration() {
        return duration;
    }

    public FileTime getEndTime() {
        return endTime;
    }

    public int[] getFileHandler() {
        return fileHandler;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public int getnFileSize() {
        return nFileSize;
    }

    public void setBeginTime(FileTime beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndTime(FileTime endTime) {
        this.endTime = endTime;
    }

    public void setFileHandler(int[] fileHandler) {
        this.fileHandler = fileHandler;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public void setnFileSize(int nFileSize) {
        this.nFileSize = nFileSize;
    }

    @Override
    public String toString() {
        return "FileItem{" +
                "strFileName='" + strFileName + '\'' +
                ", nFileSize=" + nFileSize +
                '}';
    }
}
