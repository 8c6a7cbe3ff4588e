/*
 * Wraps one media file with a kind and a date string, both derived once in the constructor. It is
 * Serializable, and its getters only return the stored values.
 */
package com.tellaza.aiot.ui.monitor.image;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.TimeUtils;
import com.tellaza.aiot.util.DateFormats;

import java.io.File;
import java.io.Serializable;

public class MonitorFileEntry implements Serializable {

    private int type; // 0: 照片 1: 视频
    private File file;
    private String time;

    @SuppressLint("SimpleDateFormat")
    public MonitorFileEntry(File file) {
        this.file = file;
        // The extension test runs on the full path and is case-sensitive. A file that matches none
        // of the extensions keeps the default type 0 and is treated as a photo.
        String fileName = file.getAbsolutePath();
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") || fileName.endsWith(".png")) {
            this.type = 0;
        } else if (fileName.endsWith(".mp4")) {
            this.type = 1;
        }
        // The last-modified time, formatted with the DateFormats pattern, is the grouping key.
        // Files share a header only when this string matches exactly, so the pattern sets how fine
        // the grouping is.
        this.time = TimeUtils.millis2String(file.lastModified(), DateFormats.createDateFormat());
    }

    public String getTime() {
        return time;
    }

    public File getFile() {
        return file;
    }

    public int getType() {
        return type;
    }
}
