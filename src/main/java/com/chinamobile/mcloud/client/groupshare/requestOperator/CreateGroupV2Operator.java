/*
 * Creates a group through the CreateGroupV2 request. addGroupInfo builds the request object, keeps
 * the Group details and returns this for chaining. doRequest must come after it, because only then
 * is the request field set. doRequest wraps the details in a new CreateGroupV2Req before sending.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupV2Req;

public class CreateGroupV2Operator extends BaseFileOperation {
    private CreateGroupV2 createGroupV2;
    private Group groupInfo;//Group 新建群组的信息

    public CreateGroupV2Operator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public CreateGroupV2Operator addGroupInfo(Group groupInfo){
        this.createGroupV2 = new CreateGroupV2("",this);
        this.groupInfo = groupInfo;//Group 新建群组的信息
    return this;
    }
    
    @Override
    public void doRequest() {
    	createGroupV2.input = new CreateGroupV2Req();
    	createGroupV2.input.groupInfo = groupInfo;
    	createGroupV2.send();
    }
}
