package com.chinamobile.mcloud.client.logic.backup.calendar.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日历模块共用的线程池：固定 3 个后台线程
 */
public class SimpleExecutor {

    private static final int FIXED_THREADS = 3;

    private static volatile ExecutorService sFixed;

    private SimpleExecutor() {
    }

    public static ExecutorService getFixed() {
        if (sFixed == null) {
            synchronized (SimpleExecutor.class) {
                if (sFixed == null) {
                    final AtomicInteger count = new AtomicInteger();
                    sFixed = Executors.newFixedThreadPool(FIXED_THREADS, new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread t = new Thread(r, "calendar-" + count.incrementAndGet());
                            t.setDaemon(true);
                            return t;
                        }
                    });
                }
            }
        }
        return sFixed;
    }
}
