/*
 * Queries the role list of a group for an account through a QueryGroupRoleList request. The
 * constructor keeps the caller's callback in the inherited callback field. It works in two steps:
 * setData() creates the request and stores the account and group ID, then a separate doRequest()
 * call builds the body and sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleList;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryGroupRoleListReq;

public class QueryGroupRoleListOperator extends BaseFileOperation {

    private QueryGroupRoleList queryGroupRoleList;
    private AccountInfo accountInfo;
    private String groupID;

    public QueryGroupRoleListOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }


        @Override
    public void doRequest() {

        // The body is rebuilt from the fields on every call, so it reflects the latest setData().
        QueryGroupRoleListReq input = new QueryGroupRoleListReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        queryGroupRoleList.input = input;
        queryGroupRoleList.send();

    }


    /**
     * Sends nothing; the caller must call doRequest() afterwards, because doRequest() uses the
     * request object created here.
     */
    public void setData(AccountInfo accountInfo,String groupID) {

        // A fresh request per setData() call, with this operator as its second argument.
        queryGroupRoleList = new QueryGroupRoleList("",this);
        this.accountInfo = accountInfo;
        this.groupID = groupID;

    }

}
