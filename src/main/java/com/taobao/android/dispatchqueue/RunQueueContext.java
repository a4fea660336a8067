/*
 * Runs a Runnable on a chosen queue. It runs inline when the caller is already on that queue (by
 * equals) and via async otherwise; with no queue it always runs inline.
 */
package com.taobao.android.dispatchqueue;

import org.jetbrains.annotations.NotNull;

public class RunQueueContext {

    private Queue queue;

    public RunQueueContext() {
        this(DispatchUtil.getDefaultQueue());
    }

    public void run(final Runnable runnable) {
        Queue currentQueue = DispatchUtil.getCurrentQueue();
        if (queue == null) {
            runnable.run();
        } else {
            //同队列直接执行
            if (queue.equals(currentQueue)) {
                runnable.run();
            } else {
                queue.async(runnable);
            }
        }
    }

    public RunQueueContext(@NotNull final Queue queue) {
        this.queue = queue;
    }

}
