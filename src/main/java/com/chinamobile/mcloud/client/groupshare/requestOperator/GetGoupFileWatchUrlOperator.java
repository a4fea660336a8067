/*
 * Asks the group-share service for a watch URL of a file in a group. getWatchUrl builds a
 * GetGroupFileWatchURL request from the account, group ID, content ID and type. It sends the
 * request at once and returns this, so the caller can keep the operator.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileWatchURL;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.GetGroupFileWatchURLReq;

public class GetGoupFileWatchUrlOperator extends BaseFileOperation {
    private GetGroupFileWatchURL getGroupFileWatchURL;

    public GetGoupFileWatchUrlOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
    	getGroupFileWatchURL.send();
    }

    public GetGoupFileWatchUrlOperator getWatchUrl(AccountInfo ownerAccountInfo, String groupID, String contentID, String type){
    	getGroupFileWatchURL = new GetGroupFileWatchURL("",this);
    	getGroupFileWatchURL.input = new GetGroupFileWatchURLReq();
    	getGroupFileWatchURL.input.accountInfo = ownerAccountInfo;
    	getGroupFileWatchURL.input.groupID = groupID;
    	getGroupFileWatchURL.input.contentID = contentID;
    	// The type argument travels in the request's path field, not in a field of its own.
    	getGroupFileWatchURL.input.path = type;
        doRequest();
        return this;
    }
}
