/*
 * Sends a request to cancel a decompression task for a resource owner, and keeps that request so
 * that cancel can abort it while it is in flight.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.data.cancledecompressiontask.CancleDecompressionTaskInput;
import com.huawei.mcs.transfer.file.request.CancleDecompressionTask;

public class CancleDecompressionTaskOperation extends BaseFileOperation {

    /**
     * 任务ID
     */
    public String taskID;

    /**
     * 资源拥有者手机号
     */
    public String ownerMSISDN;

    /**
     * Holds the request from the latest doRequest; it is null until then, so calling cancel before
     * doRequest does nothing.
     */
    private CancleDecompressionTask cancleDecompressionTask = null;

    public CancleDecompressionTaskOperation(Context context, String taskID, String ownerMSISDN, BaseFileCallBack baseCallBack) {
        super(context);
        this.taskID = taskID;
        this.ownerMSISDN = ownerMSISDN;
        this.callback = baseCallBack;
    }


    public void cancel() {
        McsRequest request = cancleDecompressionTask;
        if (request != null) {
            request.cancel();
        }

    }

    /**
     * 请求
     */
    @Override
    public void doRequest() {
        // Each call replaces the stored request, so cancel only reaches the newest one.
        cancleDecompressionTask = new CancleDecompressionTask("", this);
        cancleDecompressionTask.input = new CancleDecompressionTaskInput();
        cancleDecompressionTask.input.taskID = taskID;
        cancleDecompressionTask.input.ownerMSISDN = ownerMSISDN;
        cancleDecompressionTask.send();
    }


}
