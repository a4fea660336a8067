/*
 * Creates a server-side batch task over the given content and catalog ids toward a new catalog in
 * one request. The request's task, module and action types are all derived from a single integer
 * type. Owner account, cluster type and class id pass through unchanged. The request also carries
 * the device id header and an optional event id, and the outcome goes to the callback from
 * construction.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.file.data.createbatchoprtask.CreateBatchOprTaskInput;
import com.huawei.mcs.transfer.file.request.CreateBatchOprTask;

import java.util.HashMap;
import java.util.Map;

public class CreateBatchOprTaskOperation extends BaseFileOperation {
    private String msisdn;
    private String ownerAccount;//所有者
    private String clusterType;
    private String classID;
    private int type; //批量任务类型，由 BatchOprUtils 转换为任务、模块及操作类型
    private String[] contentInfoList;
    private String[] catalogInfoList;
    private String newCatalogID;
    private String mEventID;

    /**
     * The id arrays are stored as passed, without copying or checks, and placed into the request
     * as they are.
     */
    public CreateBatchOprTaskOperation(Context context,
                                       String msisdn,
                                       String[] contentInfoList,
                                       String[] catalogInfoList,
                                       String newCatalogID,
                                       int type,
                                       String ownerAccount,
                                       String clusterType,
                                       String classID,
                                       BaseFileCallBack baseCallBack) {
        super(context);
        this.msisdn = msisdn;
        this.type = type;
        this.ownerAccount = ownerAccount;
        this.clusterType = clusterType;
        this.classID = classID;
        this.contentInfoList = contentInfoList;
        this.catalogInfoList = catalogInfoList;
        this.newCatalogID = newCatalogID;
        this.callback = baseCallBack;
    }

    @Override
    public void doRequest() {
        CreateBatchOprTask task = new CreateBatchOprTask("", this);
        task.input = new CreateBatchOprTaskInput();
        task.input.catalogInfoList = catalogInfoList;
        task.input.contentInfoList = contentInfoList;
        // All three derived fields come from the same type value, so changing type changes all
        // three together.
        task.input.taskType = BatchOprUtils.turnType2TaskType(type);
        task.input.moduleType = BatchOprUtils.turnType2SrcType(type);
        task.input.actionType = BatchOprUtils.turnType2ActionType(type);

        task.input.ownerAccount = ownerAccount;
        task.input.clusterType = clusterType;
        task.input.classID = classID;

        task.input.msisdn = msisdn;
        task.input.newCatalogID = newCatalogID;
        // The X-DeviceId header is filled from the local config key login_device_id, as in the
        // other file operations here.
        String deviceID = ConfigUtil.LocalConfigUtil.getString(mContext, "login_device_id");
        Map<String, String> headData = new HashMap<>();
        headData.put("X-DeviceId", deviceID);
        task.addRequestHead(headData);
        // eventID is left unset unless setEventID supplied a non-empty value before doRequest
        // runs.
        if (StringUtils.isNotEmpty(mEventID)) {
            task.eventID = mEventID;
        }
        task.send();
    }

    public void setEventID(String eventID) {
        mEventID = eventID;
    }
}
