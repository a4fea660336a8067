package com.chinamobile.core.util.log.logger;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具方法
 */
final class Utils {

  private Utils() {
  }

  static <T> T checkNotNull(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }

  static boolean equals(CharSequence a, CharSequence b) {
    return a == null ? b == null : b != null && a.toString().equals(b.toString());
  }

  static boolean isEmpty(CharSequence str) {
    return str == null || str.length() == 0;
  }

  static String getStackTraceString(Throwable tr) {
    if (tr == null) {
      return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    tr.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }

  static String logLevel(int value) {
    switch (value) {
      case Log.VERBOSE:
        return "VERBOSE";
      case Log.DEBUG:
        return "DEBUG";
      case Log.INFO:
        return "INFO";
      case Log.WARN:
        return "WARN";
      case Log.ERROR:
        return "ERROR";
      case Log.ASSERT:
        return "ASSERT";
      default:
        return "UNKNOWN";
    }
  }

  static String toString(Object object) {
    if (object == null) {
      return "null";
    }
    if (!object.getClass().isArray()) {
      return object.toString();
    }
    if (object instanceof Object[]) {
      return java.util.Arrays.deepToString((Object[]) object);
    }
    if (object instanceof int[]) {
      return java.util.Arrays.toString((int[]) object);
    }
    if (object instanceof long[]) {
      return java.util.Arrays.toString((long[]) object);
    }
    if (object instanceof byte[]) {
      return java.util.Arrays.toString((byte[]) object);
    }
    if (object instanceof float[]) {
      return java.util.Arrays.toString((float[]) object);
    }
    if (object instanceof double[]) {
      return java.util.Arrays.toString((double[]) object);
    }
    if (object instanceof short[]) {
      return java.util.Arrays.toString((short[]) object);
    }
    if (object instanceof char[]) {
      return java.util.Arrays.toString((char[]) object);
    }
    if (object instanceof boolean[]) {
      return java.util.Arrays.toString((boolean[]) object);
    }
    return object.toString();
  }
}
