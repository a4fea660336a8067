/*
 * Startup task that delegates to FaUIKitInitUtil.initFaUIKit and overrides needRunAsSoon to return
 * true.
 */
package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化FaUIKit
 */
public class InitFaUIKitTask extends Task {
    @Override
    public void run() {
        FaUIKitInitUtil.initFaUIKit();
    }

    @Override
    public boolean needRunAsSoon() {
        return true;
    }
}
