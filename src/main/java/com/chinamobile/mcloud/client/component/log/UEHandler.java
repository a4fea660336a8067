/*
 * Uncaught-exception handler that hands each crashing thread and its throwable to
 * ExceptionLogUtil.e.
 */
package com.chinamobile.mcloud.client.component.log;

/**
 * 捕获异常
 */
public class UEHandler implements Thread.UncaughtExceptionHandler {
    
    @Override
    public void uncaughtException(Thread t, Throwable throwable)
    {
        ExceptionLogUtil.e(t,throwable);
    }
    
}
