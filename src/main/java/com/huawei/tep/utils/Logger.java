package com.huawei.tep.utils;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具：按级别输出到 logcat，initLogger 指定文件后同时追加写入该文件
 */
public class Logger {

    private static int level = Log.VERBOSE;

    private static boolean writeFile;

    private static String logFile;

    /**
     * @param logLevel 最低输出级别（android.util.Log 的级别）
     * @param isWriteFile 是否写入日志文件
     * @param filePath 日志文件路径
     */
    public static void initLogger(int logLevel, boolean isWriteFile, String filePath) {
        level = logLevel;
        writeFile = isWriteFile;
        logFile = filePath;
    }

    public static void println(int priority, String tag, String msg) {
        if (priority < level) {
            return;
        }
        Log.println(priority, tag, String.valueOf(msg));
        if (writeFile && logFile != null) {
            writeToFile(priority, tag, msg);
        }
    }

    private static synchronized void writeToFile(int priority, String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        FileWriter writer = null;
        try {
            writer = new FileWriter(logFile, true);
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(priority - 2, 5))) + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("Logger", "writeToFile", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void d(String msg) {
        println(Log.DEBUG, "", msg);
    }

    public static void i(String msg) {
        println(Log.INFO, "", msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(Log.DEBUG, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(Log.WARN, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, Throwable tr) {
        println(Log.ERROR, tag, Log.getStackTraceString(tr));
    }
}
