package com.huawei.mcs.transfer.net;

/**
 * NetMonitorCallback
 *
 * NetMonitor callback interface
 */
public interface NetMonitorCallback {
  /**
   * Implemented by callers of NetMonitor.reg; passed to every NetDetector built here.
   */
  public int netMonitorCallback(NetInfo netInfo);
}
