/*
 * Every logging call, whatever its level name, goes to generateLog. generateLog drops the message
 * when isDebug is false; otherwise it formats the message as "[tag] msg" and queues a LogWriteTask
 * on a single-thread executor, so the caller never waits on file I/O. write appends a timestamped
 * line to a per-day file under the external storage directory and trims older files. Level names
 * do not change the output. mustShowMsg is the one entry point that skips the isDebug check.
 */
package cn.evledex.pns.helper;

import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import cn.evledex.pns.util.CidUtils;
import cn.evledex.pns.util.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class PNSLoger {
    static final boolean _DEBUG = false;

    private static String Name = "";
    /**
     * Logging starts enabled until setEnable(false); AtomicBoolean makes a change visible across
     * threads.
     */
    public static AtomicBoolean isDebug = new AtomicBoolean(true);
    static final String LOGCAT_TAG = "PNS";

    private PNSLoger() {
        // Do nothing.
    }

    private static Time mSystemTime = new Time();
    static final String FileLogPrefix = ".log";
    static final String FileLogDir = "/.pns/pnslog/";
    /**
     * With one worker thread, queued lines are written one at a time in the order they were
     * submitted.
     */
    private static ExecutorService writeExecutor = Executors.newSingleThreadExecutor(new LogThreadFactory());

    public static void setEnable(boolean enable) {
        isDebug.set(enable);
    }

    private static boolean getEnable(){
        return isDebug.get();
    }

    /**
     * debug info
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, null, callerStackTraceElement);
    }

    /**
     * debug warning
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, null, callerStackTraceElement);
    }

    /**
     * info
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, null, callerStackTraceElement);
    }

    /**
     * Only the exception's message is logged, with no stack frames, because getStackTraceToString
     * keeps just getMessage(); the tag is "PNS".
     */
    public static void printStackTrace(Exception e) {
        e(getStackTraceToString(e));
    }


    /**
     * Skips both the isDebug check and the "[tag] " formatting; the given tag is used directly as
     * the line's bracketed tag.
     */
    public static void mustShowMsg(String tag, String msg) {
        writeFileLog(tag, msg, null);
    }

    public static void throwsEx(Exception e) {
        e(getStackTraceToString(e));
    }

    public static void e(String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog("PNS", msg, null, callerStackTraceElement);
    }
    
    public static void w(String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog("PNS", msg, null, callerStackTraceElement);
    }

    public static void i(String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog("PNS", msg, null, callerStackTraceElement);
    }

    /**
     * error
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, null, callerStackTraceElement);
    }

    /**
     * verbose
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, null, callerStackTraceElement);
    }


    /**
     * debug info
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void d(String tag, String msg, Throwable tr) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, tr, callerStackTraceElement);
    }


    /**
     * debug warning
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void w(String tag, String msg, Throwable tr) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, tr, callerStackTraceElement);
    }

    /**
     * info
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void i(String tag, String msg, Throwable tr) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, tr, callerStackTraceElement);
    }


    /**
     * error
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void e(String tag, String msg, Throwable tr) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, tr, callerStackTraceElement);
    }


    /**
     * debug v
     *
     * @param tag
     * @param msg
     * @param tr
     */
    public static void v(String tag, String msg, Throwable tr) {
        StackTraceElement callerStackTraceElement = getCallerStackTraceElement();
        generateLog(tag, msg, tr, callerStackTraceElement);
    }

    private static StackTraceElement getCallerStackTraceElement() {
        return null;
    }

    /**
     * The caller element is always null and generateTag ignores it, so every line's first tag is
     * "PNS". d("X","hi") is written as "[PNS][X] hi".
     */
    private static void generateLog(String tag, String msg, Throwable throwable, StackTraceElement caller) {
        if (!getEnable()) return;
        writeFileLog(generateTag(caller), formatLogToString(tag, msg), throwable);
    }

    private static String generateTag(StackTraceElement caller) {
        String tag = LOGCAT_TAG;
        return tag;
    }

    static String getStackTraceToString(Throwable throwable) {
        if (throwable == null) return "";

        // A message of "boom" gives "[Exception]:boom"; a null message gives "[Exception]:null".
        String trace = "[Exception]:" + throwable.getMessage();

        return trace;
    }

    /**
     * Caches the package name on the first lookup that works; until PackageHelper has a context it
     * returns "", which places logs directly in the pnslog directory.
     */
    static String getPkgName() {
        if(PackageHelper.getAppContext() != null){
            if(TextUtils.isEmpty(Name)){
                Name = PackageHelper.getAppContext().getPackageName();
            }
            return Name;
        }else {
            return Name;
        }
    }

    static void write(String mkPathName, String msg, Throwable e) {
        // The file name is the current date as yyyy-MM-dd plus ".log", so all lines from one day
        // go to one file.
        String logFileName = CommonUtils.formatDate(new Date(), "yyyy-MM-dd")
                + FileLogPrefix;
        boolean ismounted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (ismounted) {
            String logDir = CidUtils.getExternalDir() + FileLogDir + getPkgName();
            File fileDir = new File(logDir);
            // Old files are trimmed only when the directory already existed, and this happens
            // before today's file is opened.
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            } else {
                deleteFile(fileDir, FileLogPrefix);
            }

            File file = new File(logDir, logFileName);
            FileWriter fw = null;
            try {
                // Append mode adds lines to the day's file instead of truncating it.
                fw = new FileWriter(file, true);
                mSystemTime.setToNow();
                fw.write(mSystemTime.format("%Y-%m-%d %H:%M:%S") + " " + "["
                        + mkPathName + "]" + msg + getStackTraceToString(e) + "\n");
                fw.flush();
            } catch (IOException e2) {
                e2.printStackTrace();
                Log.w(LOGCAT_TAG, e2.getMessage());
            } finally {
                try {
                    if(fw != null){
                        fw.close();
                    }
                } catch (IOException e2) {
                }
            }
        } else {
            Log.w(LOGCAT_TAG, "sdcard error");
        }
    }

    /**
     * Sorting by name puts yyyy-MM-dd names oldest first. When more than five entries exist, all
     * but the last five are deleted if they end in ".log"; with seven files, indexes 0 and 1 are
     * the candidates. Files of other kinds still count toward the five.
     */
    private static void deleteFile(File dir, String fileSuffix) {
        if (dir == null || (!dir.exists()))
            return;

        File[] files = dir.listFiles();
        Arrays.sort(files);
        if(files.length <= 5)
            return;

        for (int i = 0; i < files.length - 5; i++) {
            File f1 = files[i];
            String fileName = f1.getName();
            if (fileName.endsWith(fileSuffix)) {
                f1.delete();
            }
        }
    }

    /**
     * Returns at once after queuing; any I/O error is reported only on the worker thread.
     */
    private static void writeFileLog(String mkPathName, String msg, Throwable e) {
        if(writeExecutor != null) {
            Runnable writeTask = writeTask(mkPathName, msg, e);
            writeExecutor.submit(writeTask);
        }
    }

    private static Runnable writeTask(String mkPathName, String msg, Throwable e) {
        return new LogWriteTask(mkPathName, msg, e);
    }

    /**
     * ("A","b") becomes "[A] b".
     */
    static String formatLogToString(String tag, String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append(tag);
        sb.append("] ");
        sb.append(msg);
        return sb.toString();
    }


}
