/*
 * Common shape of a transfer task: the TransNode it works on, plus run, cancel, pause and pending
 * actions.
 */
package com.huawei.mcs.transfer.trans.task.netTask;

import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.trans.node.TransNode;

public abstract class BaseTask
{
    public TransNode taskInfo;

    public abstract McsOperation runTask();

    public abstract void cancelTask();

    public abstract void pauseTask();

    public abstract void pendingTask();

}
