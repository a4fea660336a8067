package com.chinamobile.mcloud.client.module.taskscheduler.schedule;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 任务执行的线程：io 为后台线程池，mainThread 为主线程，single 为单一后台线程
 */
public class Schedulers {

    private static final ExecutorService IO = Executors.newCachedThreadPool();

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final Executor MAIN = new Executor() {
        @Override
        public void execute(Runnable command) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                command.run();
            } else {
                MAIN_HANDLER.post(command);
            }
        }
    };

    public static Executor io() {
        return IO;
    }

    public static Executor single() {
        return SINGLE;
    }

    public static Executor mainThread() {
        return MAIN;
    }

    public static Handler mainHandler() {
        return MAIN_HANDLER;
    }
}
