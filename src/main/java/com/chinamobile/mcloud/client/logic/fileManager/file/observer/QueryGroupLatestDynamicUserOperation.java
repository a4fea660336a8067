/*
 * Sends a QueryGroupLatestDynamicUser request built from the caller's input object without
 * modification. The operation passes itself to the request and stores the callback in the
 * inherited field.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUser;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestDynamicUserReq;

public class QueryGroupLatestDynamicUserOperation extends BaseFileOperation {

    private QueryGroupLatestDynamicUserReq input;

    public QueryGroupLatestDynamicUserOperation(Context context, QueryGroupLatestDynamicUserReq input, BaseFileCallBack callBack) {
        super(context);
        this.input = input;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        // The request exists only inside this method, so no reference remains that could be used
        // to cancel it.
        QueryGroupLatestDynamicUser queryGroupLatestDynamicUser = new QueryGroupLatestDynamicUser("", this);
        queryGroupLatestDynamicUser.input = this.input;
        queryGroupLatestDynamicUser.send();
    }

}
