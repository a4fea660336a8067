package com.chinamobile.mcloud.client.start.tasks.launch;

import com.chinamobile.mcloud.client.start.tasks.InitTempUtil;
import com.chinamobile.mcloud.client.utils.fileFilterUtils.task.Task;

/**
 * 注册系统账号监听（已同意隐私协议时）
 */
public class InitSysAccountMgrTask extends Task {
    @Override
    public void run() {
        new InitTempUtil().initSysAccountMgr();
    }
}
