/*
 * Declares callbacks for a transfer task's lifecycle events (start, wait, pause success or
 * failure, finish, failure, cancel and delete), each passing the affected TransferTaskInfo.
 */
package com.chinamobile.mcloud.client.logic.transfer.task;

/**
 * Every method returns void; only delete takes an extra argument, the boolean fileDelete.
 */
public interface ITaskCallBack
{

    /**
     * 任务开始回调
     */
    void startTask(TransferTaskInfo taskInfo);

    /**
     * 任务完成回调
     */
    void finishTask(TransferTaskInfo taskInfo);

    /**
     * 暂停成功
     */
    void pauseScuess(TransferTaskInfo taskInfo);

    /**
     * 任务失败回调
     */
    void failTask(TransferTaskInfo taskInfo);

    /**
     * 任务取消回调
     */
    void cancleTask(TransferTaskInfo taskInfo);

    /**
     * 任务暂停失败回调
     */
    void pauseFail(TransferTaskInfo taskInfo);

    /**
     * 任务删除回调
     */
    void delete(TransferTaskInfo taskInfo, boolean fileDelete);

    /***
     * 任务等待中回调
     */
    void waitTask(TransferTaskInfo taskInfo);
}
