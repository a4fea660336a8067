/*
 * Log adapter that accepts every priority and tag and passes each message unchanged to its format
 * strategy. With no argument, that strategy is PrettyFormatStrategy's builder default.
 */
package com.chinamobile.core.util.log.logger;

/**
 * Android平台的log打印
 */
public class AndroidLogAdapter implements LogAdapter {

  private final FormatStrategy formatStrategy;

  public AndroidLogAdapter() {
    formatStrategy = PrettyFormatStrategy.newBuilder().build();
  }

  @Override
  public boolean isLoggable(int priority, String tag) {
    return true;
  }

  @Override
  public void log(int priority, String tag, String message) {
    formatStrategy.log(priority, tag, message);
  }

  public AndroidLogAdapter(FormatStrategy formatStrategy) {
    this.formatStrategy = Utils.checkNotNull(formatStrategy);
  }
}
