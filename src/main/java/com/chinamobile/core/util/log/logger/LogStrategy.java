package com.chinamobile.core.util.log.logger;

/**
 * 日志的最终写出方式（logcat、磁盘）
 */
public interface LogStrategy {

  void log(int priority, String tag, String message);
}
