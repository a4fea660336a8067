/*
 * Removes member accounts from a group. setDeleteMemberParam must run first, because it creates
 * the DeleteMembers request and caches the group ID, operator account and member list. doRequest
 * then builds a DeleteMembersReq from those fields and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.DeleteMembers;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.DeleteMembersReq;

import java.util.List;

public class DeleteMembersOperator extends BaseFileOperation {
    //操作人账号
    private AccountInfo accountInfo;
    //群组 id
    private String groupID;
    //要删除的成员账号
    private List<AccountInfo> accountInfoList;
    private DeleteMembers deleteMembers;
    
    public DeleteMembersOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }
    
    @Override
    public void doRequest() {
    	deleteMembers.input = new DeleteMembersReq();
    	deleteMembers.input.groupID = groupID;
    	deleteMembers.input.optAccountInfo = accountInfo;
    	// A null member list is skipped rather than assigned, so memberAccountList keeps the value
    	// a new DeleteMembersReq starts with. An empty list is still passed.
    	if (accountInfoList != null) {
    		deleteMembers.input.memberAccountList = accountInfoList;
    	}
    	deleteMembers.send();
    }
    
    public void setDeleteMemberParam(@NonNull String groupID,
    								 @NonNull AccountInfo accountInfo,
    								 List<AccountInfo> accountInfoList){
    	deleteMembers =  new DeleteMembers("",this);
        this.groupID = groupID;
        this.accountInfo = accountInfo;//AccountInfo 操作人账号
        this.accountInfoList = accountInfoList;//成员帐号
    }
    
}
