package com.chinamobile.fakit.clear;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相似照片扫描用的线程池
 */
public class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void addThreadRunable(Runnable runnable) {
        executor.execute(runnable);
    }
}
