package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.start.tasks.InitTempUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 初始化日志
 */
public class InitMcloudLoggerTask extends Task {
    @Override
    public void run() {
        new InitTempUtil().initLogger();
    }
}
