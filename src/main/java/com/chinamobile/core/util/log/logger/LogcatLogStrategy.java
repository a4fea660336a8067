/*
 * Writes each message to the Android log through Log.println, and uses DEFAULT_TAG when the tag is
 * null.
 */
package com.chinamobile.core.util.log.logger;

import android.util.Log;

/**
 * 日志打印
 */
public class LogcatLogStrategy implements LogStrategy {

  static final String DEFAULT_TAG = "NO_TAG";

  @Override public void log(int priority, String tag, String message) {
    Utils.checkNotNull(message);
    if (tag == null) {
      tag = DEFAULT_TAG;
    }
    Log.println(priority, tag, message);
  }
}
