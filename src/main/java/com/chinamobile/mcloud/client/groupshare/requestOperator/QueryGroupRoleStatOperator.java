/*
 * Queries role statistics for a group through a QueryGroupRoleStat request. The constructor keeps
 * the caller's callback in the inherited callback field. It works in two steps: setData() creates
 * the request and stores an account and a Group, and a later doRequest() call builds the body and
 * sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleStat;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleStatReq;

public class QueryGroupRoleStatOperator  extends BaseFileOperation {

    private QueryGroupRoleStat queryGroupRoleStat;
    private AccountInfo accountInfo;
    /**
     * Only its groupID is used, and it is read when doRequest() runs, not when setData() stores
     * it.
     */
    private Group group;

    public QueryGroupRoleStatOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        QueryGroupRoleStatReq input = new QueryGroupRoleStatReq();
        input.accountInfo = accountInfo;
        // Read from the stored Group at send time, so a groupID changed on that object after
        // setData() is the one sent.
        input.groupID = group.groupID;
        queryGroupRoleStat.input = input;
        queryGroupRoleStat.send();

    }

    /**
     * Sends nothing; doRequest() must follow and needs the request object created here.
     */
    public void setData(AccountInfo accountInfo, Group group) {

        queryGroupRoleStat = new QueryGroupRoleStat("",this);
        this.accountInfo = accountInfo;
        this.group = group;
    }

}
