/*
 * Sends a QueryDynamicContentInfo request whose input is the request object handed to the
 * constructor, used unchanged. The request is created locally in doRequest, so no handle is kept
 * and there is no way to cancel it.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryDynamicContentInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryDynamicContentInfoReq;

public class QueryDynamicContentInfoOperation extends BaseFileOperation {

    private QueryDynamicContentInfoReq input;

    public QueryDynamicContentInfoOperation(Context context, QueryDynamicContentInfoReq request, BaseFileCallBack callBack) {
        super(context);
        this.input = request;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        QueryDynamicContentInfo queryDynamicContentInfo = new QueryDynamicContentInfo("", this);
        // The prepared input is attached by reference, so changes the caller makes before
        // doRequest runs are sent as well.
        queryDynamicContentInfo.input = this.input;
        queryDynamicContentInfo.send();
    }
}
