/*
 * Queries the latest-flag data of groups for one operating account through a QueryGroupLatestFlag
 * request. The constructor keeps the caller's callback in the inherited callback field. query()
 * builds the request and its one-field body, then calls doRequest() to send it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestFlag;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestFlagReq;

public class QueryGroupLastFragOperator extends BaseFileOperation {
    private QueryGroupLatestFlag queryGroupLatestFlag;

    public QueryGroupLastFragOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }


    @Override
    public void doRequest() {

        // Depends on query() having created queryGroupLatestFlag; it sends the last one built.
        queryGroupLatestFlag.send();

    }

    public void query(AccountInfo operateAccount) {
        // A new request per query, with this operator passed as its second argument.
        queryGroupLatestFlag = new QueryGroupLatestFlag("",this);
        QueryGroupLatestFlagReq input = new QueryGroupLatestFlagReq();
        input.operateAccount = operateAccount;
        queryGroupLatestFlag.input = input;
        doRequest();
    }

}
