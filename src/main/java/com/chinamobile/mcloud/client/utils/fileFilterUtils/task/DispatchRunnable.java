package com.chinamobile.mcloud.client.utils.fileFilterUtils.task;

import android.os.Process;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.TaskDispatcher;

/**
 * 在线程池中运行一个Task：先等前置任务完成，再按优先级运行，最后运行尾部任务并通知依赖它的Task
 */
public class DispatchRunnable implements Runnable {

    private final Task mTask;
    private final TaskDispatcher mTaskDispatcher;

    public DispatchRunnable(Task task, TaskDispatcher dispatcher) {
        this.mTask = task;
        this.mTaskDispatcher = dispatcher;
    }

    @Override
    public void run() {
        Process.setThreadPriority(mTask.priority());
        mTask.setWaiting(true);
        mTask.waitToSatisfy();
        mTask.setWaiting(false);

        mTask.setRunning(true);
        mTask.run();

        Runnable tailRunnable = mTask.getTailRunnable();
        if (tailRunnable != null) {
            tailRunnable.run();
        }
        mTask.setRunning(false);
        mTask.setFinished(true);
        if (mTaskDispatcher != null) {
            mTaskDispatcher.satisfyChildren(mTask);
        }
    }
}
