/*
 * Marks a group's latest messages as read for one remind type. query builds the whole request from
 * its arguments and sends it at once through doRequest. Calling doRequest on its own only resends
 * the request built by the last query call, so it fails on a null request if query was never
 * called.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.UpdateGroupLatestReadStatus;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.UpdateGroupLatestReadStatusReq;

/**
 * 更新群消息的最新已读状态
 */

public class UpdateGroupLatestReadStatusOperator extends BaseFileOperation {

    private UpdateGroupLatestReadStatus updateStatus;

    public UpdateGroupLatestReadStatusOperator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        updateStatus.send();
    }

    public void query(@NonNull AccountInfo accountInfo, @NonNull String groupId, @NonNull Integer remindType) {
        // A new request object is created on each call, so inputs from earlier calls are never
        // reused.
        updateStatus = new UpdateGroupLatestReadStatus("", this);
        updateStatus.input = new UpdateGroupLatestReadStatusReq();
        updateStatus.input.operateAccount = accountInfo;
        updateStatus.input.groupID = groupId;
        updateStatus.input.remindType = remindType;
        doRequest();
    }
}
