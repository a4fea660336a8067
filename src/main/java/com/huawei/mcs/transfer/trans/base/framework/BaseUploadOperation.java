/*
 * Abstract upload operation with a fixed exec order: a true result from preExec stops exec,
 * otherwise execContinue runs. Subclasses supply the two upload phases, the second taking an
 * upload ID, plus an offset lookup for re-upload, start and reStart.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import com.huawei.mcs.transfer.base.operation.McsOperation;

/**
 * 上传安卓OS通用操作接口 <br>
 * 
 */
public abstract class BaseUploadOperation extends McsOperation {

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
     * 上传第一阶段
     */
    protected abstract void uploadFirstPhase();

    /**
     * 上传第二阶段
     * 
     * @param uploadId 上传任务标识
     */
    protected abstract void uploadSecondPhase(String uploadId);

    /**
     * 重新上传时获取文件偏移
     */
    protected abstract void reUploadGetOffsetPhase();

    /**
     * 重新启动上传任务
     */
    protected abstract void reStart();

    /**
     * 启动上传任务
     */
    protected abstract void start();

}
