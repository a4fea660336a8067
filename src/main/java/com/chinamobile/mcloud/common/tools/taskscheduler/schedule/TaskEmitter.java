/*
 * Pairs a Task with the int scheduler value it was created with; both fields stay public and
 * mutable.
 */
package com.chinamobile.mcloud.common.tools.taskscheduler.schedule;

import com.chinamobile.mcloud.common.tools.taskscheduler.callback.Task;

public class TaskEmitter<T> extends Emitter {
    public Task<T> task;
    public TaskEmitter(Task<T> task, int scheduler) {
        this.task = task;
        this.scheduler = scheduler;
    }

}
