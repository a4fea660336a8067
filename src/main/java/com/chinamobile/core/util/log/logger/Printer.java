package com.chinamobile.core.util.log.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一条日志交给已登记的所有 LogAdapter；t(tag) 给下一条日志设一次性的标签
 */
public class Printer {

  private static final int JSON_INDENT = 2;

  private final ThreadLocal<String> localTag = new ThreadLocal<>();

  private final List<LogAdapter> logAdapters = new ArrayList<>();

  public Printer t(String tag) {
    if (tag != null) {
      localTag.set(tag);
    }
    return this;
  }

  public void d(String message, Object... args) {
    log(Log.DEBUG, null, message, args);
  }

  public void d(Object object) {
    log(Log.DEBUG, null, Utils.toString(object));
  }

  public void e(String message, Object... args) {
    e(null, message, args);
  }

  public void e(Throwable throwable, String message, Object... args) {
    log(Log.ERROR, throwable, message, args);
  }

  public void w(String message, Object... args) {
    log(Log.WARN, null, message, args);
  }

  public void i(String message, Object... args) {
    log(Log.INFO, null, message, args);
  }

  public void v(String message, Object... args) {
    log(Log.VERBOSE, null, message, args);
  }

  public void json(String json) {
    if (Utils.isEmpty(json)) {
      d("Empty/Null json content");
      return;
    }
    try {
      json = json.trim();
      if (json.startsWith("{")) {
        d(new JSONObject(json).toString(JSON_INDENT));
        return;
      }
      if (json.startsWith("[")) {
        d(new JSONArray(json).toString(JSON_INDENT));
        return;
      }
      e("Invalid Json");
    } catch (JSONException e) {
      e("Invalid Json");
    }
  }

  public void xml(String xml) {
    if (Utils.isEmpty(xml)) {
      d("Empty/Null xml content");
      return;
    }
    d(xml.replace("><", ">\n<"));
  }

  public synchronized void log(int priority, String tag, String message, Throwable throwable) {
    if (throwable != null && message != null) {
      message += " : " + Utils.getStackTraceString(throwable);
    }
    if (throwable != null && message == null) {
      message = Utils.getStackTraceString(throwable);
    }
    if (Utils.isEmpty(message)) {
      message = "Empty/NULL log message";
    }
    for (LogAdapter adapter : logAdapters) {
      if (adapter.isLoggable(priority, tag)) {
        adapter.log(priority, tag, message);
      }
    }
  }

  public void addAdapter(LogAdapter adapter) {
    logAdapters.add(Utils.checkNotNull(adapter));
  }

  public void clearLogAdapters() {
    logAdapters.clear();
  }

  private synchronized void log(int priority, Throwable throwable, String msg, Object... args) {
    String tag = localTag.get();
    if (tag != null) {
      localTag.remove();
    }
    String message = msg == null || args == null || args.length == 0 ? msg : String.format(msg, args);
    log(priority, tag, message, throwable);
  }
}
