package com.tellaza.aiot.utils;

import android.content.Context;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    public static File getCacheFile(Context context, boolean isUseCustomFile) {
        File file;
        // The external cache is used only when storage is mounted and the caller asks for it.
        // Otherwise the internal cache dir is returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && isUseCustomFile) {
            file = context.getExternalCacheDir();
            // If the external cache dir is unavailable, the method falls back to a fixed path
            // built from the package name and creates it if missing.
            if (null == file) {
                file = new File(getCacheFilePath(context));
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            file = context.getCacheDir();
        }
        return file;
    }

    public static String getCacheFilePath(Context context) {
        return "/mnt/sdcard/" + context.getPackageName();
    }

    /**
     * Get the extension of a file.
     *
     * @param file The file.
     * @return The extension.
     */
    public static String getSuffix(final File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        // Takes the text after the last dot, so "Photo.JPG" gives "jpg" and "a.tar.gz" gives "gz".
        // A leading-dot name such as ".nomedia" gives "nomedia".
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(index + 1).toLowerCase(Locale.US);
        } else {
            return null;
        }
    }

    /**
     * Return the type of MIME.
     *
     * @param filePath The path of file.
     * @return MIME type
     */

    public static String getMimeType(final String filePath) {
        String suffix = getSuffix(new File(filePath));
        if (null == suffix) return "*/*";
        String type =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        if (type != null && !type.isEmpty()) {
            return type;
        }
        return "*/*";
    }
}
