package com.chinamobile.mcloud.client.component.log;

/**
 * 日志级别，由低到高；低于当前级别的日志不输出
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
}
