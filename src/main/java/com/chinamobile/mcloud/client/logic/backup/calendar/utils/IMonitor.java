package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

/**
 * 长时间读取（如逐条读系统日历）时询问调用方是否已取消
 */
public interface IMonitor {

    boolean isCanceled();
}
