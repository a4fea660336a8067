/*
 * Startup task whose run initializes MtLabKit with the application context; no other Task method
 * is overridden.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mtkit.MtLabKit;

/**
 * 初始化美图工具 MtLabKit 操作。
 */
public class InitMeiTuKitTask extends Task {

    @Override
    public void run() {
        MtLabKit.init(CCloudApplication.getContext());
    }
}
