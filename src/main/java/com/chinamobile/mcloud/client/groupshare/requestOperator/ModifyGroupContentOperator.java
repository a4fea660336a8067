/*
 * Renames a content item in a group through a ModifyGroupContent request. The constructor keeps
 * the caller's callback in the inherited callback field. modifyGroupContent() builds the request
 * and its body in one step, then calls doRequest(), which only sends it.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContent;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.ModifyGroupContentReq;

public class ModifyGroupContentOperator  extends BaseFileOperation{

    private ModifyGroupContent modifyGroupContent;
    public ModifyGroupContentOperator(Context context, BaseFileCallBack callBack) {
        super(context);
        this.callback = callBack;
    }

        @Override
    public void doRequest() {

        // Sends the request built by the most recent modifyGroupContent() call.
        modifyGroupContent.send();

    }

    public void modifyGroupContent(AccountInfo accountInfo,String groupID, String contentID,String contentName,String path){
        // Replaced on each call, and this operator is handed to the request as its second
        // argument.
        modifyGroupContent = new ModifyGroupContent("",this);
        ModifyGroupContentReq input = new ModifyGroupContentReq();
        input.accountInfo = accountInfo;
        input.groupID = groupID;
        input.contentID = contentID;
        input.contentName = contentName;
        input.path = path;
        // The body is attached before doRequest(), so the request carries all five values when it
        // is sent.
        modifyGroupContent.input = input;
        doRequest();
    }


}
