package com.chinamobile.mcloud.client.module.taskscheduler;

import com.chinamobile.mcloud.client.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.client.module.taskscheduler.schedule.Schedulers;

import java.util.concurrent.Executor;

/**
 * 任务调度：在指定线程执行任务，在指定线程回调结果；另有在后台、主线程执行 Runnable 的便捷方法
 */
public class TaskScheduler<T> {

    private final Task<T> mTask;

    private Executor mSubscribeOn = Schedulers.io();

    private Executor mObserveOn = Schedulers.mainThread();

    private TaskScheduler(Task<T> task) {
        mTask = task;
    }

    public static <T> TaskScheduler<T> create(Task<T> task) {
        return new TaskScheduler<T>(task);
    }

    /**
     * 任务执行的线程
     */
    public TaskScheduler<T> subscribeOn(Executor executor) {
        mSubscribeOn = executor;
        return this;
    }

    /**
     * 结果回调的线程
     */
    public TaskScheduler<T> observeOn(Executor executor) {
        mObserveOn = executor;
        return this;
    }

    public void subscribe(final Observer<T> observer) {
        mSubscribeOn.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = mTask.run();
                    mObserveOn.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.onNext(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    mObserveOn.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (observer != null) {
                                observer.onError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 在后台线程池执行
     */
    public static void executeTask(Runnable runnable) {
        Schedulers.io().execute(runnable);
    }

    /**
     * 在单一后台线程上按提交顺序执行
     */
    public static void executeSingle(Runnable runnable) {
        Schedulers.single().execute(runnable);
    }

    /**
     * 在主线程执行：当前已是主线程时立即执行
     */
    public static void executeMain(Runnable runnable) {
        Schedulers.mainThread().execute(runnable);
    }

    /**
     * 投递到主线程消息队列
     */
    public static void postMain(Runnable runnable) {
        Schedulers.mainHandler().post(runnable);
    }

    public static void postMainDelayed(Runnable runnable, long delayMillis) {
        Schedulers.mainHandler().postDelayed(runnable, delayMillis);
    }
}
