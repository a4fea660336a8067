package com.chinamobile.core.util.log.logger;

/**
 * 控制台日志格式：可带线程名和调用栈，按 logcat 单条上限分段
 */
public class PrettyFormatStrategy implements FormatStrategy {

  private static final int CHUNK_SIZE = 4000;

  private static final int MIN_STACK_OFFSET = 5;

  private final int methodCount;
  private final int methodOffset;
  private final boolean showThreadInfo;
  private final LogStrategy logStrategy;
  private final String tag;

  private PrettyFormatStrategy(Builder builder) {
    methodCount = builder.methodCount;
    methodOffset = builder.methodOffset;
    showThreadInfo = builder.showThreadInfo;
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
    StringBuilder header = new StringBuilder();
    if (showThreadInfo) {
      header.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
    }
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    int start = getStackOffset(trace) + methodOffset;
    for (int i = 0; i < methodCount && start + i < trace.length; i++) {
      StackTraceElement e = trace[start + i];
      header.append(e.getClassName()).append('.').append(e.getMethodName())
          .append(" (").append(e.getFileName()).append(':').append(e.getLineNumber()).append(")\n");
    }
    String all = header + message;
    int i = 0;
    while (i < all.length()) {
      int end = i;
      int bytes = 0;
      while (end < all.length()) {
        char c = all.charAt(end);
        boolean pair = Character.isHighSurrogate(c) && end + 1 < all.length();
        int n = c < 0x80 ? 1 : c < 0x800 ? 2 : pair ? 4 : 3;
        if (bytes + n > CHUNK_SIZE) {
          break;
        }
        bytes += n;
        end += pair ? 2 : 1;
      }
      logStrategy.log(priority, tag, all.substring(i, end));
      i = end;
    }
  }

  private static int getStackOffset(StackTraceElement[] trace) {
    String name = PrettyFormatStrategy.class.getName();
    String pkg = name.substring(0, name.lastIndexOf('.') + 1);
    int i = 0;
    while (i < trace.length && !trace[i].getClassName().startsWith(pkg)) {
      i++;
    }
    while (i < trace.length && trace[i].getClassName().startsWith(pkg)) {
      i++;
    }
    return i;
  }

  public static class Builder {
    int methodCount = 2;
    int methodOffset = 0;
    boolean showThreadInfo = true;
    LogStrategy logStrategy;
    String tag = "PRETTY_LOGGER";

    private Builder() {
    }

    public Builder methodCount(int val) {
      methodCount = val;
      return this;
    }

    public Builder methodOffset(int val) {
      methodOffset = val;
      return this;
    }

    public Builder showThreadInfo(boolean val) {
      showThreadInfo = val;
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

    public PrettyFormatStrategy build() {
      if (logStrategy == null) {
        logStrategy = new LogcatLogStrategy();
      }
      return new PrettyFormatStrategy(this);
    }
  }
}
