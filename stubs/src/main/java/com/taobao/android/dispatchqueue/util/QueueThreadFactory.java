// Stand-in for the missing part of the Taobao dispatchqueue library (not published):
// makes the threads of a queue, named after it.
package com.taobao.android.dispatchqueue.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class QueueThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public QueueThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "Dispatch_Queue_" + name + "_" + count.incrementAndGet());
    }
}
