/*
 * Abstract download operation that fixes the exec order: preExec runs first and a true result ends
 * exec; otherwise execContinue runs. Subclasses supply both hooks plus the two download phases,
 * start and reStart.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import com.huawei.mcs.transfer.base.operation.McsOperation;

/**
 * 下载安卓OS通用操作接口 <br>
 * 
 */
public abstract class BaseDownloadOperation extends McsOperation {
    @Override
    public final void exec() {
        if (preExec()) {
            return;
        }

        execContinue();
    }

    @Override
    protected abstract boolean preExec();

    protected abstract void execContinue();

    /**
     * 下载第一阶段
     */
    protected abstract void downloadFirstPhase();

    /**
     * 下载第二阶段
     */
    protected abstract void downloadSecondPhase();

    /**
     * 重新启动下载任务
     */
    protected abstract void reStart();

    /**
     * 启动下载任务
     */
    protected abstract void start();
}
