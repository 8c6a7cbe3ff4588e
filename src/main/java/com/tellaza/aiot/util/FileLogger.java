/*
 * Buffers log lines in memory and appends them to log.txt in the log directory on a background
 * HandlerThread. append timestamps each entry and flushes once the buffer holds 1 MiB. flush takes
 * the text out under the buffer lock and posts the file write to logHandler, so startLogThread
 * must run before the first flush. Before each write, a log.txt larger than 10 MiB replaces
 * old.txt, so at most two files are kept.
 */
package com.tellaza.aiot.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class FileLogger {
    private static final StringBuilder buffer = new StringBuilder();
    private static Handler logHandler;
    private static HandlerThread logThread;

    public static void append(Object log) {
        Date date = new Date();
        synchronized(buffer) {
            buffer.append(String.format("[%s]\t", date.toString()))
                .append(String.format("{用户/设备名：%s}\t", ""))
                .append(log)
                .append("\n");
            // The limit counts chars, not bytes: 1024 * 1024 = 1,048,576 chars.
            int threshold = 1024 * 1024;
            if(threshold <= buffer.length()) flush();
        }
    }

    public static synchronized void startLogThread() {
        if(logThread == null) {
            logThread = new HandlerThread("操作日志");
            logThread.start();
        }
        if(logHandler == null) {
            logHandler = new Handler(logThread.getLooper());
        }
    }

    private static void writeToFile(String log) throws IOException {
        File logDir = StorageDirs.getLogDir();
        File logger = new File(logDir, "log.txt");
        // createNewFile returns true only when it just made an empty file, so the size check
        // applies only to an existing file over 10 * 1024 * 1024 = 10,485,760 bytes.
        if(!logger.createNewFile() && logger.length() > 10 * 1024 * 1024) {
            File oldLogger = new File(logDir, "old.txt");
            if(oldLogger.exists()) {
                // noinspection ResultOfMethodCallIgnored
                oldLogger.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            logger.renameTo(oldLogger);
        }
        try(FileWriter fileWriter = new FileWriter(logger, true)) {
            fileWriter.write(log);
            fileWriter.flush();
        }
    }

    public static void flush() {
        String log;
        // The text is copied and the buffer cleared under the lock, so appends made during the
        // slow write go into the emptied buffer and are not lost.
        synchronized(buffer) {
            if(buffer.length() == 0) {
                return;
            }
            log = buffer.toString();
            //noinspection ResultOfMethodCallIgnored
            buffer.delete(0, buffer.length());
        }
        logHandler.post(() -> {
            try {
                writeToFile(log);
            } catch (IOException e) {
                // write failures are ignored
            }
        });
    }

}
