/*
 * Startup task whose run initializes the BuryPointUtil singleton with the application context. It
 * also overrides needWait to return true, leaving every other Task behaviour at its default.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.utils.BuryPointUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化埋点工具 BuryPointUtil 操作。
 */
public class InitBuryPointUtilTask extends Task {

    @Override
    public void run() {
        BuryPointUtil.getInstance().init(CCloudApplication.getContext());
    }

    @Override
    public boolean needWait() {
        return true;
    }
}
