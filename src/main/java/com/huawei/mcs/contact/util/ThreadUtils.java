package com.huawei.mcs.contact.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work of the SDK on one shared cached thread pool. */
public final class ThreadUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
