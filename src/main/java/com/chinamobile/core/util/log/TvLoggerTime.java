/*
 * Gates logging through LoggerTime behind the static ISLOGGER flag: every logging method here does
 * nothing until the flag is true. initLogger registers a console adapter with a pretty format on
 * Logger, then calls saveLogsToFile. When ISLOGGERTOFILE is set, that adds a disk adapter with a
 * CSV time format on LoggerTime. The two-argument initLogger sets both flags first. The
 * no-argument form uses whatever the flags already hold, set either directly or through Builder.
 */
package com.chinamobile.core.util.log;

import com.chinamobile.core.util.log.logger.AndroidLogAdapter;
import com.chinamobile.core.util.log.logger.CsvFormatStrategyTime;
import com.chinamobile.core.util.log.logger.DiskLogAdapter;
import com.chinamobile.core.util.log.logger.Logger;
import com.chinamobile.core.util.log.logger.LoggerTime;
import com.chinamobile.core.util.log.logger.PrettyFormatStrategy;

/**
 * 带时间轴的log
 */
public class TvLoggerTime {

    /**
     * Package-private and false by default, so logging stays off until initLogger(true, ...) or
     * Builder sets it.
     */
    static boolean ISLOGGER = false;

    static boolean ISLOGGERTOFILE = false;

    private static final int MAX_BYTES = 500 * 1024; // 500K

    /**
     * The setters write straight into the static fields, so any Builder affects every caller. They
     * return this so calls chain.
     */
    static class Builder {
        public Builder ISLOGGER(boolean isLogger) {
            TvLoggerTime.ISLOGGER = isLogger;
            return this;
        }

        public Builder ISLOGGERTOFILE(boolean isLoggerFile) {
            TvLoggerTime.ISLOGGERTOFILE = isLoggerFile;
            return this;
        }

    }

    public static void d(String log) {
        if (ISLOGGER) {
            LoggerTime.d(log);
        }
    }

    public static void d(Object object) {
        if (ISLOGGER) {
            LoggerTime.d(object);
        }
    }

    /**
     * The throwable, format message and arguments are passed to LoggerTime unchanged.
     */
    public static void e(Throwable throwable, String message, Object... args) {
        if (ISLOGGER) {
            LoggerTime.e(throwable, message, args);
        }
    }

    /**
     * The tag goes through LoggerTime.t before the level call.
     */
    public static void d(String tag, String message) {
        if (ISLOGGER) {
            LoggerTime.t(tag).d(message);
        }
    }

    public static void e(String tag, String message) {
        if (ISLOGGER) {
            LoggerTime.t(tag).e(message);
        }
    }

    public static void i(String tag, String message) {
        if (ISLOGGER) {
            LoggerTime.t(tag).i(message);
        }
    }

    public static void v(String tag, String message) {
        if (ISLOGGER) {
            LoggerTime.t(tag).v(message);
        }
    }

    /**
     * The flags must be set before saveLogsToFile runs, because it reads ISLOGGERTOFILE to decide
     * whether to add the disk adapter.
     */
    public static void initLogger(boolean isLogger, boolean isLoggerFile) {
        ISLOGGER = isLogger;
        ISLOGGERTOFILE = isLoggerFile;
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false) // 是否显示线程信息
                .methodCount(0) // 要显示的方法行数
                .methodOffset(3) // 隐藏内部方法调用到偏移量
                .tag("AlbumSDK") // 每个日志的全局标记
                .build();
        // The console adapter goes to Logger, while saveLogsToFile adds the disk adapter to
        // LoggerTime.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        saveLogsToFile();
        // Goes through the ISLOGGER gate, so this message appears only when logging was enabled.
        d("TvLogger", "TV Logger init seccuss");
    }

    /**
     * Leaves the flags as they are. With their false defaults, no disk adapter is added and the
     * closing message is suppressed.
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
            LoggerTime.xml(message);
        }
    }

    public static void json(String message) {
        if (ISLOGGER) {
            LoggerTime.json(message);
        }
    }

    /**
     * Returns early unless file logging is on; otherwise it adds a disk adapter that uses the CSV
     * time format.
     */
    private static void saveLogsToFile() {
        if (!ISLOGGERTOFILE) {
            return;
        }

        CsvFormatStrategyTime formatStrategy = CsvFormatStrategyTime.newBuilder().tag("AlbumSDK").build();
        LoggerTime.addLogAdapter(new DiskLogAdapter(formatStrategy));
    }

}
