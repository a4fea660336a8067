/*
 * Sends a group-share request that invites a list of accounts, named by an inviting account, into
 * one group. The constructor stores the caller's callback in the inherited callback field.
 * invite() first stores its arguments in fields and creates a fresh InviteMembersBySms request. It
 * then calls doRequest(), which copies those fields into a new InviteMembersReq and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.InviteMembersBySms;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.InviteMembersReq;

import java.util.List;

public class InviteMemberOperator extends BaseFileOperation {


    private AccountInfo inviter;
    private List<AccountInfo> invitedList;
    private String groupID;
    /**
     * Replaced on every invite() call, so doRequest() sends the request object from the latest
     * invite.
     */
    private InviteMembersBySms inviteMembersBySms;

    public InviteMemberOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {


            // The request body is rebuilt from the fields on each call, so it always carries the
            // values the last invite() stored.
            InviteMembersReq inviteMembersReq = new InviteMembersReq();
            inviteMembersReq.groupID = groupID;
            inviteMembersReq.inviteeList = invitedList;
            inviteMembersReq.inviter = inviter;
            inviteMembersBySms.input = inviteMembersReq;
            inviteMembersBySms.send();

    }


    public void invite(AccountInfo inviter, List<AccountInfo> invitedList, String groupID) {

        // A new request object per call, which receives this operator as its second argument.
        inviteMembersBySms = new InviteMembersBySms("",this);

        this.groupID = groupID;
        this.inviter = inviter;
        this.invitedList = invitedList;
        // Runs only after all three fields are set, because doRequest() reads them to fill the
        // request body.
        doRequest();
    }

}
