// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// a queue that runs its tasks on a Looper's thread through a Handler. Queues on the same Looper
// (and of the same class) are equal.
package com.taobao.android.dispatchqueue.queue;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.dispatchqueue.AbstractQueue;
import com.taobao.android.dispatchqueue.QueueState;
import com.taobao.android.dispatchqueue.QueueType;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class LooperQueue extends AbstractQueue {
    private final Handler handler;

    public LooperQueue(Looper looper) {
        super(QueueType.SERIAL);
        handler = new Handler(looper);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected <T> Future<T> asyncRun(Callable<T> block) {
        FutureTask<T> futureTask = new FutureTask<>(block);
        handler.post(futureTask);
        return futureTask;
    }

    @Override
    public void destroy(long timeout, TimeUnit timeUnit) {
        queueState.set(QueueState.DESTROYED);
        handler.getLooper().quitSafely();
    }

    @Override
    public String getName() {
        return handler.getLooper().getThread().getName();
    }

    @Override
    public int getPriority() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return handler.getLooper() == ((LooperQueue) o).handler.getLooper();
    }

    @Override
    public int hashCode() {
        return handler.getLooper().hashCode();
    }
}
