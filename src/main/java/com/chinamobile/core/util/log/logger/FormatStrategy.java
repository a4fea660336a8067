package com.chinamobile.core.util.log.logger;

/**
 * 日志格式：整理一条日志后交给 LogStrategy
 */
public interface FormatStrategy {

  void log(int priority, String tag, String message);
}
