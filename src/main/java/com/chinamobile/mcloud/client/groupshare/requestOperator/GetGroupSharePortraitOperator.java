/*
 * Fetches the default group-share portrait. Unlike the other operators here, doRequest takes no
 * input and builds a new GetGroupShareDefaultPortrait request on every call, so it can be called
 * right after construction.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetGroupShareDefaultPortrait;

public class GetGroupSharePortraitOperator extends BaseFileOperation {

    public GetGroupSharePortraitOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }
    
    @Override
    public void doRequest() {
    	GetGroupShareDefaultPortrait portrait = new GetGroupShareDefaultPortrait("",this);
        portrait.send();
    }
}
