/*
 * Sends a request that cancels a batch operation task, identified by the account number and task
 * id, and reports the outcome to the callback given at construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.file.data.cancelbatchoprtask.CancelBatchOprTaskInput;
import com.huawei.mcs.transfer.file.request.CancelBatchOprTask;

import java.util.HashMap;
import java.util.Map;

public class CancelBatchOprTaskOperation extends BaseFileOperation {
    private String msisdn;
    private String taskID;
    private String mEventID;

    public CancelBatchOprTaskOperation(Context context, String msisdn,
                                       String taskID, BaseFileCallBack baseCallBack) {
        super(context);
        this.msisdn = msisdn;
        this.taskID = taskID;
        callback = baseCallBack;
    }

    @Override
    public void doRequest() {
        CancelBatchOprTask task = new CancelBatchOprTask("", this);
        task.input = new CancelBatchOprTaskInput();
        task.input.msisdn = msisdn;
        task.input.taskID = taskID;
        // The login device id from local config goes into the X-DeviceId header of the request.
        String deviceID = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> headData = new HashMap<>();
        headData.put("X-DeviceId", deviceID);
        task.addRequestHead(headData);
        // An event id is attached only when setEventID was called with a non-empty value before
        // doRequest.
        if (StringUtils.isNotEmpty(mEventID)) {
            task.eventID = mEventID;
        }
        task.send();
    }

    public void setEventID(String mEventID) {
        this.mEventID = mEventID;
    }
}
