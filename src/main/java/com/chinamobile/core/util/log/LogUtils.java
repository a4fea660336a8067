/*
 * Logs through android.util.Log in two ways. The static d/e/i/v/w methods take an explicit tag and
 * log only when TvLogger.ISLOGGER is true and the shared logLevel allows that level. The instance
 * methods use the tag given to the constructor and put the caller's thread id, file and line in
 * front of the message; they check only logLevel. When writeFileFlag is true they also append each
 * line to the shared static fileinput stream. Only the constructors open that stream, so
 * writeFileFlag has to be set before an instance is built for file output to have a target.
 */
package com.chinamobile.core.util.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log工具类
 */
public class LogUtils {
    /**
     * One stream shared by every instance. Each constructor call made while writeFileFlag is on
     * replaces it.
     */
    public static FileOutputStream fileinput;

    /**
     * A relative name, so File resolves it against the process's current working directory.
     */
    public static String logFile = "chinamobile_cloud_contact.log";

    /**
     * Minimum level that gets logged, compared against the Android Log priorities (VERBOSE 2 up to
     * ERROR 6). With DEBUG (3), d and above are written and v is dropped, since 3 <= 2 is false.
     */
    public static int logLevel = Log.DEBUG;
    public static boolean writeFileFlag = false;
    
    private String tag = "chinamobile";

    /**
     * With file output on, this deletes any existing log file and creates an empty one. Since the
     * stream is shared, lines written through earlier instances are lost too.
     */
    public LogUtils() {
        if (writeFileFlag)
        {
            File file = null;
            file = new File(logFile);
            if (file.exists())
            {
                file.delete();
            }
            try
            {
                file.createNewFile();
                // The new stream is installed before the old one is closed, so fileinput holds the
                // old stream until the new one opens. If creating the file fails, the old stream
                // is kept.
                FileOutputStream old = fileinput;
                fileinput = new FileOutputStream(file);
                if (old != null) old.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public LogUtils(String tag) {
        this.tag = tag;
        if (writeFileFlag)
        {
            File file = null;
            file = new File(logFile);
            if (file.exists())
            {
                file.delete();
            }
            try
            {
                file.createNewFile();
                FileOutputStream old = fileinput;
                fileinput = new FileOutputStream(file);
                if (old != null) old.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    
    /**
     * Both gates must pass. Joining msg to an empty string turns a null message into the text
     * "null" instead of passing null to Log.
     */
    public static void d(String tag, String msg) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.DEBUG) {
                Log.d(tag, "" + msg);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.DEBUG) {
                Log.d(tag, "" + msg, tr);
            }
        }
    }
    public static void e(String tag, String msg) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.ERROR) {
                Log.e(tag, "" + msg);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.ERROR) {
                Log.e(tag, "" + msg, tr);
            }
        }
    }

    /**
     * Walks the current stack and skips native frames, Thread frames (such as getStackTrace
     * itself) and this class's own frames. The first frame left is the caller, formatted as e.g.
     * "[ 1: Main.java:42 ]". Returns null if every frame is skipped.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;

            }
            if (st.getClassName().equals(LogUtils.class.getName())) {
                continue;
            }
            return "[ " + Thread.currentThread().getId() + ": " + st.getFileName() + ":" + st.getLineNumber() + " ]";

        }
        return null;
    }

    public static void i(String tag, String msg) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.INFO) {
                Log.i(tag, "" + msg);
            }
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.INFO) {
                Log.i(tag, "" + msg, tr);
            }
        }
    }

    /**
     * Ignores the tag and TvLogger.ISLOGGER; only logLevel matters. With logLevel WARN (5), asking
     * about INFO (4) gives false.
     */
    public static boolean isLoggable(String tag, int level) {
        boolean result = false;
        if(logLevel <= level){
            result = true;
        }
        return result;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED, ignoring case.
     */
    private static boolean sdCardExist() {
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            return true;
        }
        else
            return false;
    }
    
    
    /**
     * Builds a line of the form "<timestamp>  Debug--chinamobile:hello" followed by CRLF. It
     * writes to fileinput and flushes at once, so lines are on disk even if the stream is never
     * closed.
     */
    private static void writeToFile(String aType, String aTagName, String aText) {
        String dateEventFormat = "yyyy-MM-dd   hh:mm:ss";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(dateEventFormat);

        StringBuilder strBufLog = new StringBuilder();
        strBufLog.append(dateFormatter.format(new Date())).append("  ");
        strBufLog.append(aType).append("--").append(aTagName).append(":").append(aText);

        try
        {
            // getBytes uses the platform's default charset.
            fileinput.write((strBufLog.toString() + "\r\n").getBytes());
            fileinput.flush();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }
    public static void v(String tag, String msg) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.VERBOSE) {
                Log.v(tag, "" + msg);
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.VERBOSE) {
                Log.v(tag, "" + msg, tr);
            }
        }
    }
    
    
    public static void w(String tag, String msg) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.WARN) {
                Log.w(tag, "" + msg);
            }
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (TvLogger.ISLOGGER) {
            if(logLevel <= Log.WARN) {
                Log.w(tag, "" + msg, tr);
            }
        }
    }
    /**
     * Unlike the static methods, this does not check TvLogger.ISLOGGER. When no caller frame is
     * found, the message is logged without a prefix.
     */
    public void debug(Object msg) {
        if (logLevel <= Log.DEBUG) {

            String fun = getFunctionName();
            String log = null;
            if (fun == null) {
                log = msg.toString();
            } else {
                log = fun + " - " + msg;
            }
            Log.d(tag, log);
            if (writeFileFlag) {
                writeToFile("Debug", tag, log);
            }
        }
    }

    /**
     * Instance alias; it differs from the static d by taking one argument.
     */
    public void d(Object msg) {
        debug(msg);
    }

    
    public void error(Object msg) {
        if (logLevel <= Log.ERROR) {

            String fun = getFunctionName();
            String log = null;
            if (fun == null) {
                log = msg.toString();
            } else {
                log = fun + " - " + msg;
            }
            Log.e(tag, log);
            if (writeFileFlag) {
                this.writeToFile("Error", tag, log);
            }
        }
    }

    public void e(Object msg) {
        error(msg);
    }

    
    /**
     * Lists every non-null stack frame of the exception as "[ File.java:12 ]" on its own line,
     * with file and line only, no class or method. The lines are joined into one Log.e call and
     * one file entry labelled "Excep".
     */
    public void error(Exception ex) {
        if (logLevel <= Log.ERROR) {

            StringBuffer sb = new StringBuffer();
            String fun = getFunctionName();
            StackTraceElement[] exceptStack = ex.getStackTrace();
            if (fun != null) {
                sb.append(fun).append(" - ").append(ex).append("\r\n");
            } else {
                sb.append(ex).append("\r\n");
            }
            if (exceptStack != null && exceptStack.length > 0) {
                for (StackTraceElement element : exceptStack) {
                    if (element != null) {
                        sb.append("[ ").append(element.getFileName()).append(":")
                                .append(element.getLineNumber()).append(" ]").append("\r\n");
                    }
                }
            }
            Log.e(tag, sb.toString());
            if (writeFileFlag) {
                this.writeToFile("Excep", tag, sb.toString());
            }
        }
    }

    public void e(Exception ex) {
        error(ex);
    }

    
    /**
     * Same steps as debug at INFO level, labelled "Info" in the file.
     */
    public void info(Object msg) {
        if (logLevel <= Log.INFO) {

            String fun = getFunctionName();
            String log = null;
            if (fun == null) {
                log = msg.toString();
            } else {
                log = fun + " - " + msg;
            }
            Log.i(tag, log);
            if (writeFileFlag) {
                this.writeToFile("Info", tag, log);
            }
        }
    }

    public void i(Object msg) {
        info(msg);
    }

    
    /**
     * Same steps as debug at VERBOSE, the lowest level, so it passes only when logLevel is
     * VERBOSE.
     */
    public void verbose(Object msg) {
        if (logLevel <= Log.VERBOSE) {

            String fun = getFunctionName();
            String log = null;
            if (fun == null) {
                log = msg.toString();
            } else {
                log = fun + " - " + msg;
            }
            Log.v(tag, log);
            if (writeFileFlag) {
                this.writeToFile("Verbose", tag, log);
            }
        }
    }

    public void v(Object msg) {
        verbose(msg);
    }

    
    /**
     * Same steps as debug at WARN level, labelled "Warn" in the file.
     */
    public void warn(Object msg) {
        if (logLevel <= Log.WARN) {

            String fun = getFunctionName();
            String log = null;
            if (fun == null) {
                log = msg.toString();
            } else {
                log = fun + " - " + msg;
            }
            Log.w(tag, log);
            if (writeFileFlag) {
                this.writeToFile("Warn", tag, log);
            }
        }
    }

    public void w(Object msg) {
        warn(msg);
    }

}
