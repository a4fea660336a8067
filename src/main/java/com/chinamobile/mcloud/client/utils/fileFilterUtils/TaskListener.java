package com.chinamobile.mcloud.client.utils.fileFilterUtils;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * Receives each task's result, and whether all callbacks are done.
 */
public interface TaskListener {
    /**
     * @param object      执行方法返回内容
     * @param task        任务
     * @param allFinished 是否所有任务执行结束
     */
    void call(Object object, Task task, boolean allFinished);
}
