package com.chinamobile.mcloud.client.module.taskscheduler.callback;

/**
 * 接收任务结果或异常
 */
public interface Observer<T> {
    void onNext(T result);

    void onError(Throwable e);
}
