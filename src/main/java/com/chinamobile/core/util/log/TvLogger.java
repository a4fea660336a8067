package com.chinamobile.core.util.log;

import com.chinamobile.core.util.log.logger.AndroidLogAdapter;
import com.chinamobile.core.util.log.logger.CsvFormatStrategy;
import com.chinamobile.core.util.log.logger.DiskLogAdapter;
import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.core.util.log.logger.PrettyFormatStrategy;

/**
 * 家庭相册 SDK 的 log
 */
public class TvLogger {

    /**
     * Package-private switches, set by initLogger or Builder. Every logging method here does
     * nothing while ISLOGGER is false.
     */
    public static boolean ISLOGGER = false;

    static boolean ISLOGGERTOFILE = false;

    private static final int MAX_BYTES = 500 * 1024; // 500K

    /**
     * Only sets the static flags and installs no adapter, so initLogger is still needed.
     */
    static class Builder {
        public Builder ISLOGGER(boolean isLogger) {
            TvLogger.ISLOGGER = isLogger;
            return this;
        }

        public Builder ISLOGGERTOFILE(boolean isLoggerFile) {
            TvLogger.ISLOGGERTOFILE = isLoggerFile;
            return this;
        }

    }

    public static void d(String log) {
        if (ISLOGGER) {
            Logger.d(log);
        }
    }

    public static void d(Object object) {
        if (ISLOGGER) {
            Logger.d(object);
        }
    }

    public static void e(Throwable throwable, String message, Object... args) {
        if (ISLOGGER) {
            Logger.e(throwable, message, args);
        }
    }

    public static void d(String tag, String message) {
        if (ISLOGGER) {
            Logger.t(tag).d(message);
        }
    }

    public static void e(String tag, String message) {
        if (ISLOGGER) {
            Logger.t(tag).e(message);
        }
    }

    public static void i(String tag, String message) {
        if (ISLOGGER) {
            Logger.t(tag).i(message);
        }
    }

    public static void v(String tag, String message) {
        if (ISLOGGER) {
            Logger.t(tag).v(message);
        }
    }

    /**
     * Flags are set before saveLogsToFile, which reads ISLOGGERTOFILE to decide on the disk
     * adapter. Both the console and the disk adapter go to Logger.
     */
    public static void initLogger(boolean isLogger, boolean isLoggerFile) {
        ISLOGGER = isLogger;
        ISLOGGERTOFILE = isLoggerFile;
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false) // 是否显示线程信息
                .methodCount(0) // 要显示的方法行数
                .methodOffset(3) // 隐藏内部方法调用到偏移量
                .tag("AlbumSDK") // 每个日志的全局标记
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        saveLogsToFile();
        // This message appears only if ISLOGGER is true.
        d("TvLogger", "TV Logger init seccuss");
    }

    /**
     * Uses the flags as already set, e.g. by Builder. If they are still false, the adapter is
     * added but nothing here logs.
     */
    public static void initLogger() {

        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false) // 是否显示线程信息
                .methodCount(0) // 要显示的方法行数
                .methodOffset(3) // 隐藏内部方法调用到偏移量
                .tag("AlbumSDK") // 每个日志的全局标记
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        saveLogsToFile();
        d("TvLogger", "TV Logger init seccuss");
    }

    public static void xml(String message) {
        if (ISLOGGER) {
            Logger.xml(message);
        }
    }

    public static void json(String message) {
        if (ISLOGGER) {
            Logger.json(message);
        }
    }

    /**
     * Does nothing unless ISLOGGERTOFILE is true, so it must run after the flag is set.
     */
    private static void saveLogsToFile() {
        if (!ISLOGGERTOFILE) {
            return;
        }

        CsvFormatStrategy formatStrategy = CsvFormatStrategy.newBuilder().tag("AlbumSDK").build();
        Logger.addLogAdapter(new DiskLogAdapter(formatStrategy));
    }

}
