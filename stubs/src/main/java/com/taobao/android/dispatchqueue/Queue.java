// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// a queue that runs tasks; declares what the project's AbstractQueue and its queues implement.
package com.taobao.android.dispatchqueue;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public interface Queue {
    Queue async(Runnable block);

    Queue sync(Runnable block);

    <T> Future<T> async(Callable<T> callable);

    <T> T sync(Callable<T> callable) throws ExecutionException, InterruptedException;

    <T> Future<T> async(Callable<T> callable, long delay, TimeUnit unit);

    QueueState getState();

    QueueType getType();

    String getName();

    /** Android thread priority for the queue's tasks; above 19 leaves it unchanged. */
    int getPriority();

    void destroy(long timeout, TimeUnit timeUnit);
}
