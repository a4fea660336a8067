/*
 * Requests an invitation URL for a group from the group-share service. invite creates the
 * GenerateInvitationUrl request and stores the inviter, channel type and group ID in fields. It
 * then sends at once through doRequest, which copies those fields into a fresh
 * GenerateInvitationUrlReq.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.GenerateInvitationUrl;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.GenerateInvitationUrlReq;

public class GenerateInvitationUrlOperator extends BaseFileOperation {

    private GenerateInvitationUrl generateInvitationUrl;

    /**
     * Channel type sent to the server as given. Only invite sets it.
     */
    private String channelType;

    private AccountInfo inviter;

    private String groupID;

    public GenerateInvitationUrlOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }
    
    @Override
    public void doRequest() {
    	generateInvitationUrl.input = new GenerateInvitationUrlReq();
    	generateInvitationUrl.input.groupID = groupID;
    	generateInvitationUrl.input.inviter = inviter;
    	generateInvitationUrl.input.channelType = channelType;
    	generateInvitationUrl.send();
    }
    
    public void invite(AccountInfo inviter,String channelType,String groupID){
    	generateInvitationUrl =  new GenerateInvitationUrl("",this);
    	this.groupID = groupID;
    	this.inviter = inviter;
    	this.channelType = channelType;
        // doRequest reads the fields, so they must be assigned before this call.
        doRequest();
    }
}
