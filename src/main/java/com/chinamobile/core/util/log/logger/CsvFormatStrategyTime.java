package com.chinamobile.core.util.log.logger;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 磁盘日志格式：一条日志一行 CSV（时间, 级别, 标签, 内容），追加到日志目录下的文件
 */
public class CsvFormatStrategyTime implements FormatStrategy {

  private static final String NEW_LINE = System.getProperty("line.separator");
  private static final String NEW_LINE_REPLACEMENT = " <br> ";
  private static final String SEPARATOR = ",";
  private static final int MAX_BYTES = 500 * 1024;

  private final SimpleDateFormat dateFormat;
  private final LogStrategy logStrategy;
  private final String tag;

  private CsvFormatStrategyTime(Builder builder) {
    dateFormat = builder.dateFormat;
    logStrategy = builder.logStrategy;
    tag = builder.tag;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @Override
  public void log(int priority, String onceOnlyTag, String message) {
    String tag = Utils.isEmpty(onceOnlyTag) || Utils.equals(this.tag, onceOnlyTag)
        ? this.tag : this.tag + "-" + onceOnlyTag;
    if (message.contains(NEW_LINE)) {
      message = message.replaceAll(NEW_LINE, NEW_LINE_REPLACEMENT);
    }
    String line = dateFormat.format(new Date()) + SEPARATOR + Utils.logLevel(priority) + SEPARATOR + tag
        + SEPARATOR + message + NEW_LINE;
    logStrategy.log(priority, tag, line);
  }

  /**
   * 写入日志目录下的文件；文件超过上限时另起一个
   */
  static class DiskLogStrategy implements LogStrategy {
    private final String folder;

    DiskLogStrategy(String folder) {
      this.folder = folder;
    }

    @Override
    public synchronized void log(int level, String tag, String message) {
      File dir = new File(folder);
      if (!dir.exists() && !dir.mkdirs()) {
        return;
      }
      int index = 0;
      File file = new File(dir, "logs_" + index + ".csv");
      while (file.exists() && file.length() >= MAX_BYTES) {
        index++;
        file = new File(dir, "logs_" + index + ".csv");
      }
      try (FileWriter writer = new FileWriter(file, true)) {
        writer.append(message);
      } catch (IOException ignored) {
        // 日志写不进去时丢弃这一条
      }
    }
  }

  public static final class Builder {
    SimpleDateFormat dateFormat;
    LogStrategy logStrategy;
    String tag = "PRETTY_LOGGER";

    private Builder() {
    }

    public Builder dateFormat(SimpleDateFormat val) {
      dateFormat = val;
      return this;
    }

    public Builder logStrategy(LogStrategy val) {
      logStrategy = val;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    public CsvFormatStrategyTime build() {
      if (dateFormat == null) {
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
      }
      if (logStrategy == null) {
        String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
            + ".mobilemcloud" + File.separator + "fasdk_time_logs";
        logStrategy = new DiskLogStrategy(folder);
      }
      return new CsvFormatStrategyTime(this);
    }
  }
}
