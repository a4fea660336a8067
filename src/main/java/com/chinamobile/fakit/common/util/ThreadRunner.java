package com.chinamobile.fakit.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程：runInNewThread 用共享线程池，runInOneThread 在单一线程里按顺序执行
 */
public class ThreadRunner {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    public static void runInNewThread(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void runInOneThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }

    /**
     * Runs the task on a pool thread once it has waited there for the given milliseconds.
     */
    public static void runInNewThreadAfter(long delayMillis, Runnable runnable) {
        runInNewThread(() -> {
            try {
                Thread.sleep(delayMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
            runnable.run();
        });
    }
}
