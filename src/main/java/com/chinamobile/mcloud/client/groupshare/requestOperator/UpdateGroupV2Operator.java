/*
 * Edits a group through the second version of the update request, which adds an audit switch and
 * default role settings to the name and head URL. setUpdateParam records the values, creates the
 * request and returns this. doRequest builds a new input from those fields and sends it, so the
 * two calls must come in that order.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2Req;

/**
 * Description: 编辑群组V2（附件审核）
 */

public class UpdateGroupV2Operator extends BaseFileOperation {
    private AccountInfo accountInfo;
    private String groupID;
    private String groupName;
    private String headUrl;
    private String headID;
    private Integer headType;
    private Integer auditSwitch;
    /**
     * Sent to the request as its roleID field.
     */
    private Integer defaultRoleID;
    /**
     * Sent to the request as its customRoleID field.
     */
    private Integer defaultCustomRoleID;
    private UpdateGroupV2 updateGroupV2;

    public UpdateGroupV2Operator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        updateGroupV2.input = new UpdateGroupV2Req();
        updateGroupV2.input.accountInfo = accountInfo;
        updateGroupV2.input.groupID = groupID;
        updateGroupV2.input.groupName = groupName;
        updateGroupV2.input.headUrl = headUrl;
        updateGroupV2.input.auditSwitch = auditSwitch;
        // The default role fields map to roleID and customRoleID on the request; as Integer
        // wrappers, a null value is assigned to the input as null.
        updateGroupV2.input.roleID = defaultRoleID;
        updateGroupV2.input.customRoleID = defaultCustomRoleID;
        updateGroupV2.send();
    }

    public UpdateGroupV2Operator setUpdateParam(@NonNull AccountInfo accountInfo,
                                                @NonNull String groupID,
                                                String groupName,
                                                String headUrl,
                                                String headID,
                                                Integer headType,
                                                Integer auditSwitch,
                                                Integer defaultRoleID,
                                                Integer defaultCustomRoleID) {
        // A fresh request object is made on each call, with this operator handed to it.
        updateGroupV2 = new UpdateGroupV2("", this);
        this.accountInfo = accountInfo;
        this.groupID = groupID;
        this.headUrl = headUrl;
        this.groupName = groupName;
        this.headID = headID;
        this.headType = headType;
        this.auditSwitch = auditSwitch;
        this.defaultRoleID = defaultRoleID;
        this.defaultCustomRoleID = defaultCustomRoleID;
        return this;
    }
}
