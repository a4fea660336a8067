/*
 * Queries the details of a batch operation task by task id for an account. Like
 * MoveCloudFileOperation, it sends an X-DeviceId header read from local config. An event id set
 * through setEventID before doRequest is also attached to the request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailInput;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import java.util.HashMap;
import java.util.Map;

public class QueryBatchOprTaskDetailOperation extends BaseFileOperation {

    private String msisdn;
    private String taskID;
    private String mEventID;
    public QueryBatchOprTaskDetailOperation(Context context, String msisdn, String taskID, BaseFileCallBack callBack) {
        super(context);
        this.msisdn = msisdn;
        this.taskID = taskID;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        QueryBatchOprTaskDetail request = new QueryBatchOprTaskDetail("",this);
        request.input = new QueryBatchOprTaskDetailInput();
        request.input.msisdn = msisdn;
        request.input.taskID = taskID;
        String deviceId = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> _header = new HashMap<>();
        _header.put("X-DeviceId", deviceId);
        request.addRequestHead(_header);
        // A null or empty event id leaves eventID unassigned here.
        if(StringUtils.isNotEmpty(mEventID)){
            request.eventID = mEventID;
        }
        request.send();
    }

    /**
     * Takes effect only if called before doRequest, since the value is read when the request is
     * built.
     */
    public void setEventID(String eventID){
        this.mEventID = eventID;
    }

}
