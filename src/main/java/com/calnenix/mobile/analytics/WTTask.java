package com.calnenix.mobile.analytics;

import java.util.concurrent.Callable;

/**
 * A unit of work for the collector's queue. Failures are logged and give null. A task that can be
 * disabled does nothing while collection is not enabled (see CalnenixDataCollector.isEnabled).
 */
abstract class WTTask<T> implements Callable<T>, Runnable {

    protected abstract T runTask() throws Exception;

    protected boolean canBeDisabled() {
        return false;
    }

    protected WTDebugHook.WTDebugEventType getTaskType() {
        return null;
    }

    @Override
    public T call() {
        if (canBeDisabled() && !CalnenixDataCollector.isEnabled()) {
            return null;
        }
        try {
            T result = runTask();
            if (getTaskType() != null) {
                WTDebugHook.getInstance().debugEvent(getTaskType(), result);
            }
            return result;
        } catch (Exception e) {
            WTCoreLog.e("Task failed: " + getClass().getSimpleName(), e);
            return null;
        }
    }

    @Override
    public void run() {
        call();
    }
}
