/*
 * Declares the contract a scheduled task fulfils: which task classes must finish before it, a
 * priority limited to -2 through 19, the executor it waits on, the work itself in run(), and a
 * listener that taskFinish reports its result to.
 */
package com.chinamobile.mcloud.client.utils.fileFilterUtils.task;

import android.support.annotation.IntRange;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskListener;

import java.util.List;
import java.util.concurrent.Executor;

/**
 *
 * 定义一个 Task 的基础接口定义了一个task需要哪些组件，即需要实现的目标
 */
public interface ITask {

    /**
     * 当前Task依赖的前置任务
     */
    List<Class<? extends Task>> dependsOn();

    /**
     * 设置当前Task的优先级
     */
    @IntRange(from = -2L, to = 19L)
    int priority();

    /**
     * 当前Task等待被执行的时候所处的线程环境
     * 特别注意：请勿在该函数中编写即将被执行的Task本身的业务代码
     */
    Executor runOn();

    /**
     * 当前Task需要执行的具体内容，需要实现的目标写在这里，在这边放置具体的执行代码
     */
    void run();

    boolean needWait();

    boolean needCall();

    Runnable getTailRunnable();

    void setTaskListener(TaskListener taskListener);

    void taskFinish(Object result);
}
