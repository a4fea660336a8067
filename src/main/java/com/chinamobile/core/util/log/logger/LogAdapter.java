package com.chinamobile.core.util.log.logger;

/**
 * 日志输出端：决定是否输出，并输出一条日志
 */
public interface LogAdapter {

  boolean isLoggable(int priority, String tag);

  void log(int priority, String tag, String message);
}
