/*
 * Startup task that initializes FamilyAffectionUtils with the BaseApplication instance and the
 * user token from McsConfig. The token is read when run executes, so the value passed depends on
 * when the task is scheduled.
 */
package com.chinamobile.mcloud.client.start.tasks.delay;

import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.FamilyAffectionUtils;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;

/**
 * 初始化亲情管家 操作。
 */
public class InitFamilyAffectionTask extends Task {

    @Override
    public void run() {
        // 初始化亲情管家工具
        FamilyAffectionUtils.getInstance().init(BaseApplication.getInstance(), McsConfig.get("user_token"));
    }
}
