/*
 * Changes the caller's nickname within a group. setUpdateMemberParam stores the group ID, account
 * and nickname and creates the request. doRequest then builds a new input from those fields and
 * sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.UpdateMember;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.UpdateMemberReq;

public class UpdateMemberOperator extends BaseFileOperation {
    private AccountInfo accountInfo;
    private String groupID;
    private String nickName;
    private UpdateMember updateMember;

    public UpdateMemberOperator(Context context, BaseFileCallBack baseFileCallBack) {
        super(context);
        this.callback = baseFileCallBack;
    }

    @Override
    public void doRequest() {
        updateMember.input = new UpdateMemberReq();
        updateMember.input.groupID = groupID;
        updateMember.input.accountInfo = accountInfo;
        updateMember.input.nickName = nickName;
        updateMember.send();
    }

    /**
     * Returns nothing, so the caller calls doRequest separately afterwards; it must come first
     * because doRequest dereferences the request object created here.
     */
    public void setUpdateMemberParam(@NonNull String groupID, @NonNull AccountInfo accountInfo, @NonNull String nickName) {
        this.updateMember = new UpdateMember("", this);
        this.groupID = groupID;
        this.accountInfo = accountInfo;
        this.nickName = nickName;
    }
}
