package com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload;

import com.chinamobile.fakit.common.net.uploadNew.uploadManager.task.XExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传线程池：同时执行的任务数可调，排队的任务按优先级出队
 */
public class UploadThreadPool {

    private static final int MAX_POOL_SIZE = 5;
    private static final long KEEP_ALIVE_TIME = 1;

    private int corePoolSize = 3;
    private XExecutor executor;

    public XExecutor getExecutor() {
        if (executor == null) {
            synchronized (UploadThreadPool.class) {
                if (executor == null) {
                    final AtomicInteger count = new AtomicInteger();
                    executor = new XExecutor(corePoolSize, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                            new PriorityBlockingQueue<Runnable>(),
                            r -> new Thread(r, "fasdk-upload-" + count.incrementAndGet()));
                }
            }
        }
        return executor;
    }

    /** 同时执行的任务数，1 到 MAX_POOL_SIZE */
    public void setCorePoolSize(int corePoolSize) {
        if (corePoolSize <= 0) {
            corePoolSize = 1;
        }
        if (corePoolSize > MAX_POOL_SIZE) {
            corePoolSize = MAX_POOL_SIZE;
        }
        this.corePoolSize = corePoolSize;
        if (executor != null) {
            executor.setCorePoolSize(corePoolSize);
        }
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            getExecutor().execute(runnable);
        }
    }

    public void remove(Runnable runnable) {
        if (runnable != null) {
            getExecutor().remove(runnable);
        }
    }
}
