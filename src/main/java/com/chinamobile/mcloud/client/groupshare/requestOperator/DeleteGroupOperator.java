/*
 * Deletes a whole group on the group-share service. setDeleteParam creates the DeleteGroup
 * request, caches the account and group ID, and returns this for chaining. doRequest then copies
 * those values into a new DeleteGroupReq and sends it. doRequest fails on a null request field if
 * setDeleteParam has not run.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.grouprequest.DeleteGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.DeleteGroupReq;

public class DeleteGroupOperator extends BaseFileOperation {
    private DeleteGroup deleteGroup;
    private AccountInfo accountInfo;//AccountInfo 创建者账号信息
    private String groupID;//群组 ID

    public DeleteGroupOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }
    
    @Override
    public void doRequest() {
    	// The input is rebuilt on every call, so the values from the latest setDeleteParam are the
    	// ones sent.
    	deleteGroup.input = new DeleteGroupReq();
    	deleteGroup.input.accountInfo = accountInfo;
    	deleteGroup.input.groupID = groupID;
    	deleteGroup.send();
    }
    
    public DeleteGroupOperator setDeleteParam(@NonNull AccountInfo ownerAccountInfo,@NonNull String groupID){
        this.deleteGroup = new DeleteGroup("",this);
        this.accountInfo = ownerAccountInfo;//AccountInfo 创建者账号信息
        this.groupID = groupID;//群组 ID

        return this;
    }
}
