/*
 * Sends each message to LogUtils' static methods, which apply their own gates, and then appends
 * the same message to a log file on external storage whatever those gates decide. Every write
 * opens the file in append mode, writes one timestamped line and closes it again, so no stream is
 * kept between calls. setFirstStartLog stores a start time per path in a map the caller owns, and
 * setFirstEndLog reads it back to log the elapsed milliseconds. For a given path the start call
 * must therefore come first.
 */
package com.chinamobile.core.util.log;

import android.os.Environment;

import com.chinamobile.core.util.sys.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 写文件的LogUtils
 */
public class LogUtilsFile {

    public LogUtilsFile() {
        super();
    }

    /**
     * The file write does not depend on ISLOGGER or logLevel, so it happens even when the console
     * line is suppressed.
     */
    public static void d(String tag, String msg) {
        LogUtils.d(tag, "" + msg);
        writeToFile("d", tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, "" + msg);
        writeToFile("e", tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(tag, "" + msg);
        writeToFile("i", tag, msg);
    }

    /**
     * hashTime must already hold a start time for path, because the unboxing on the next line
     * throws NullPointerException for a missing key. A start of 1000 and a now of 1350 log 350ms.
     */
    public static void setFirstEndLog(String path, Map<String, Long> hashTime) {
        if (path == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long start = hashTime.get(path);
        d(path, "\u7b2c\u4e00\u9636\u6bb5\u5e73\u53f0\u54cd\u5e94\u65f6\u95f4\uff1a" + DateUtils.formatDate3(now));
        d(path, "\u7b2c\u4e00\u9636\u6bb5\u603b\u65f6\u95f4\uff1a" + (now - start) + "ms");
    }

    /**
     * Overwrites any earlier start time stored for the same path, so a later end call measures
     * from the most recent start.
     */
    public static void setFirstStartLog(String path, String msg, Map<String, Long> hashTime) {
        if (path == null) {
            return;
        }
        long now = System.currentTimeMillis();
        hashTime.put(path, now);
        d(path, msg + "\uff1a" + DateUtils.formatDate3(now));
    }

    /**
     * Logs only a timestamp with msg and does not touch any start-time map.
     */
    public static void setSecondStartLog(String path, String msg) {
        if (path == null) {
            return;
        }
        long now = System.currentTimeMillis();
        d(path, msg + "\uff1a" + DateUtils.formatDate3(now));
    }

    public static void v(String tag, String msg) {
        LogUtils.v(tag, "" + msg);
        writeToFile("v", tag, msg);
    }

    public static void w(String tag, String msg) {
        LogUtils.w(tag, "" + msg);
        writeToFile("w", tag, msg);
    }

    /**
     * A null tag or unmounted external storage drops the line silently. The file name comes from
     * DateUtils.formatDate1 of the current time, so each distinct formatted value gets its own
     * file.
     */
    private static void writeToFile(String aType, String aTagName, String aText) {
        if (aTagName == null) {
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        FileOutputStream out = null;
        String pathfile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobilemcloud"
                + File.separator + "Log/";
        File patentFile = null;
        try {
            patentFile = new File(pathfile);
            // The result is ignored; when the directory already exists this simply does nothing.
            patentFile.mkdirs();
            String time = DateUtils.formatDate1(System.currentTimeMillis());
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mobilemcloud"
                    + File.separator + "Log/" + "fasdk" + "log" + time + ".txt";

            File file = new File(path);
            // 超过5M则重新创建日志文件
            if (!file.exists()) {
                file.createNewFile();
            } else {
                // 5 * 1024 * 1024 is 5,242,880 bytes. Past that, the file is deleted and
                // recreated, discarding its earlier lines.
                if (file.length() > 5 * 1024 * 1024) {
                    file.delete();
                    file.createNewFile();
                }
            }
            // Append mode, so lines from earlier calls stay unless the size check above just
            // recreated the file.
            out = new FileOutputStream(file, true);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
        // Any failure while setting up the file leaves out null, and this line is dropped.
        if (out == null) {
            return;
        }

        // HH is the 24-hour clock.
        String dateEventFormat = "yyyy-MM-dd   HH:mm:ss";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateEventFormat);

        StringBuilder strBufLog = new StringBuilder();
        strBufLog.append(dateFormatter.format(new Date())).append("  ");
        strBufLog.append(aType).append("--").append(aTagName).append(":").append(aText);

        try {
            out.write((strBufLog.toString()).getBytes());
            out.write("\r\n".getBytes());
            out.flush();
            out.close();
            // Clearing out after a successful close stops the finally block from closing it again.
            // That block closes the stream only when a write failed.
            out = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

}
