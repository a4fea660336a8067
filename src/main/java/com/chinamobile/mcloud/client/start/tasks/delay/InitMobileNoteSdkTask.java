/*
 * Startup task with an empty run, so executing it does nothing beyond what the Task base class
 * does.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 移动笔记SDK初始化任务，当前不做任何操作。
 */
public class InitMobileNoteSdkTask extends Task {

    @Override
    public void run() {
    }
}
