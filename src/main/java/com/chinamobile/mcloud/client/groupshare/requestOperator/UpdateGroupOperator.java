/*
 * Edits a group's name and head image URL. setUpdateParam stores the values, creates the request
 * object and returns this for chaining. doRequest copies the account, group ID, name and head URL
 * into a new request input and sends it, so setUpdateParam must come first.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupReq;

/**
 * Description:编辑群组信息
 */

public class UpdateGroupOperator extends BaseFileOperation {
    private AccountInfo accountInfo;
    private String groupID;
    private String groupName;
    private String headUrl;
    private String headID;
    private int headType;
    private UpdateGroup updateGroup;

    public UpdateGroupOperator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        // The input is rebuilt from the fields on each send, so calling setUpdateParam again and
        // then doRequest sends the new values.
        updateGroup.input = new UpdateGroupReq();
        updateGroup.input.accountInfo = accountInfo;
        updateGroup.input.groupID = groupID;
        updateGroup.input.groupName = groupName;
        updateGroup.input.headUrl = headUrl;
        updateGroup.send();
    }

    /**
     * groupName and headUrl carry no annotation and may be null; they are copied into the request
     * as given.
     */
    public UpdateGroupOperator setUpdateParam(@NonNull AccountInfo accountInfo,
                                              @NonNull String groupID,
                                              String groupName,
                                              String headUrl,
                                              String headID,
                                              int headType) {
        updateGroup = new UpdateGroup("", this);
        this.accountInfo = accountInfo;
        this.groupID = groupID;
        this.headUrl = headUrl;
        this.groupName = groupName;
        this.headID = headID;
        this.headType = headType;
        return this;
    }
}
