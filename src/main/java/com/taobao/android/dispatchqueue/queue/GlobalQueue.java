/*
 * Queue that owns no threads. Each task becomes a FutureTask handed to the shared
 * GlobalQueueProcessor under this queue's priority, and the FutureTask is returned so callers can
 * wait on it or cancel it. The queue's identity is its priority alone.
 */
package com.taobao.android.dispatchqueue.queue;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueType;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class GlobalQueue extends AbstractQueue {

    private final GlobalQueuePriority globalQueuePriority;

    @Override
    protected <T> Future<T> asyncRun(@NotNull final Callable<T> block) {
        FutureTask<T> futureTask = new FutureTask<>(block);
        GlobalQueueProcessor.getInstance().execute(futureTask, globalQueuePriority);
        return futureTask;
    }


    @Override
    public void destroy(long timeout, @NotNull TimeUnit timeUnit) {
        // Always throws; the shared processor is not shut down through a queue.
        throw new RuntimeException("GlobalQueue not support destroy");
    }


    @Override
    public String getName() {
        return globalQueuePriority.name();
    }

    @Override
    public int getPriority() {
        // The values feed AbstractQueue's setThreadPriority call. For example, LOW gives 10 and
        // BACK_GROUND gives 19, while the default branch returns Integer.MAX_VALUE, which fails
        // the 19 check, so the thread keeps its priority.
        switch (globalQueuePriority) {
            case HIGH: {
                //Global HIGH 对应于 ThreadPriority = -2;
                return -2;
            }
            case DEFAULT: {
                //Global DEFAULT 对应于 ThreadPriority = 0;
                return 0;
            }
            case LOW: {
                //Global LOW 对应于 ThreadPriority = 10;
                return 10;
            }
            case BACK_GROUND: {
                // Global BACK_GROUND 对应于 ThreadPriority = 19;
                return 19;
            }
            default: {
                // 其他情况返回 Integer.MAX_VALUE, 不设置线程优先级
                return Integer.MAX_VALUE;
            }
        }
    }


    public GlobalQueue(@NotNull GlobalQueuePriority globalQueuePriority) {
        // BACK_GROUND is typed SERIAL, matching the processor, which runs at most one background
        // task at a time.
        super((globalQueuePriority == GlobalQueuePriority.BACK_GROUND ? QueueType.SERIAL : QueueType.CONCURRENT));
        this.globalQueuePriority = globalQueuePriority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || GlobalQueue.class != o.getClass()) {
            return false;
        }

        GlobalQueue that = (GlobalQueue) o;

        // Comparing only the priority makes separate instances from DispatchUtil.getGlobalQueue
        // equal, so RunQueueContext treats them as the same queue.
        return globalQueuePriority == that.globalQueuePriority;

    }

    @Override
    public int hashCode() {
        return globalQueuePriority != null ? globalQueuePriority.hashCode() : 0;
    }
}
