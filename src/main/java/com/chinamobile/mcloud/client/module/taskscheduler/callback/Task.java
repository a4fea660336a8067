package com.chinamobile.mcloud.client.module.taskscheduler.callback;

/**
 * 在调度线程上执行并产生结果的任务
 */
public interface Task<T> {
    T run() throws Exception;
}
