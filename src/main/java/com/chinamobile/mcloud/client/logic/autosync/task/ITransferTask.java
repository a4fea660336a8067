/*
 * Extends the task contract for upload and download tasks that carry a transfer ID, which is
 * cleared before deletion, and adds a success callback.
 */
package com.chinamobile.mcloud.client.logic.autosync.task;

public interface ITransferTask extends ITask {

    /**
     *  调用该函数后，清除掉任务传输的ID, 为删除做准备
     */
    public void cleanTransferTaskID();

    /**
     * 得到任务对应的传输ID
     * 
     */
    public String getTransferTaskID();

    /**
     * 上传或者下载任务成功后执行这个函数
     * 
     */
    public void onSuccess();

}
