/*
 * Receiver for LogWrapper lines; LogWrapper ignores the returned int.
 */
package com.chinamobile.mcloud.mcsapi.tools;

public interface LoggerAdapter {
    int println(int priority, String tag, String msg);
}
