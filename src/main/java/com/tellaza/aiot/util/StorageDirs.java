/*
 * Returns app folders under a named public external directory and creates each folder when it is
 * requested. getLogDir uses mkdirs; the frame and short folders use mkdir, which is enough because
 * getRootDir has already created the parent. Creation results are ignored.
 */
package com.tellaza.aiot.util;

import android.os.Environment;

import java.io.File;

public class StorageDirs {

    public static File getRootDir() {
        File dir = Environment.getExternalStoragePublicDirectory("zgalarm");
        dir.mkdirs();
        return dir;
    }

    public static File getLogDir() {
        File dir = new File(getRootDir(), "log");
        dir.mkdirs();
        return dir;
    }

    public static File getMonitorFirstFrameDir() {
        File dir = new File(getRootDir(), "monitor_first_frame");
        dir.mkdir();
        return dir;
    }

    public static File getShortDir() {
        File dir = new File(getRootDir(), "short");
        dir.mkdir();
        return dir;
    }

}
