/*
 * Sets one role on a batch of group members through a BatchSetMemberRole request. Callers must
 * call setData first. It creates the request object and caches the operator account, group,
 * members and role in fields. doRequest then copies those fields into a new BatchSetMemberRoleReq
 * and sends it. Calling doRequest before setData fails because the request field is still null.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.BatchSetMemberRole;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.BatchSetMemberRoleReq;

import java.util.List;

public class BatchSetMemberRoleOperator extends BaseFileOperation {
    private BatchSetMemberRole batchSetMemberRole;

    //操作人账号
    private AccountInfo accountInfo;
    //要设置角色的成员数组
    private List<AccountInfo> accountList;
    //群组 id
    private String groupID;
    //角色 id
    private Integer roleID;
    
    public BatchSetMemberRoleOperator(Context context, BaseFileOperation.BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
    	// A fresh input object is made on each send, so a repeated doRequest sends the values
    	// cached by the latest setData.
    	batchSetMemberRole.input = new BatchSetMemberRoleReq();
    	batchSetMemberRole.input.accountInfo = accountInfo;
		batchSetMemberRole.input.accountList = accountList;
		batchSetMemberRole.input.groupID = groupID;
		batchSetMemberRole.input.roleID = roleID;
        batchSetMemberRole.send();
    }

    public void setData(AccountInfo operatorAccountInfo, String groupID,
    					List<AccountInfo> accountInfoList, int roleId){
        batchSetMemberRole = new BatchSetMemberRole("",this);
    	this.accountInfo = operatorAccountInfo;
    	this.groupID = groupID;
    	this.accountList = accountInfoList;
    	this.roleID = roleId;
    }
}
