package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 性能监控代理的启动任务。本构建中的监控代理只是不做记录的替身，没有可启动的部分。
 */
public class InitTingYunTask extends Task {
    private static final String TAG = "InitTingYunTask";

    @Override
    public void run() {
        LogUtil.i(TAG, "performance monitor agent: stand-in, not started");
    }
}
