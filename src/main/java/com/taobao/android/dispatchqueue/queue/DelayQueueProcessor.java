/*
 * Lazily created shared scheduler with one thread. AbstractQueue uses it to wait out delays before
 * handing tasks to their queue. destroy shuts the executor down and clears the instance, so the
 * next getInstance builds a fresh one.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.util.QueueThreadFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DelayQueueProcessor {

    private final ScheduledThreadPoolExecutor threadPoolExecutor;
    private static DelayQueueProcessor ourInstance;

    public static DelayQueueProcessor getInstance() {
        synchronized (DelayQueueProcessor.class) {
            if (ourInstance == null) {
                ourInstance = new DelayQueueProcessor();
            }
        }
        return ourInstance;
    }

    public void destroy() {
        synchronized (DelayQueueProcessor.class) {
            threadPoolExecutor.shutdown();
            ourInstance = null;
        }
    }

    /**
     * Public, so instances other than the shared one can also be created.
     */
    public DelayQueueProcessor() {
        threadPoolExecutor = new ScheduledThreadPoolExecutor(1, new QueueThreadFactory("Global-Delay"));
    }

    public ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        return threadPoolExecutor.schedule(runnable, delay, unit);
    }

    public <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return threadPoolExecutor.schedule(callable, delay, unit);
    }
}
