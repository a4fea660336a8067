/*
 * Creates a group on the group-share service. addGroupInfo makes the CreateGroup request, caches
 * the Group details and returns this so it can be chained with doRequest. doRequest wraps the
 * details in a new CreateGroupReq and sends it. A doRequest call made before addGroupInfo meets a
 * null request field.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroup;
import com.huawei.mcs.cloud.groupshare.grouprequest.CreateGroupReq;

public class CreateGroupOperator extends BaseFileOperation {
    private CreateGroup createGroup;
    private Group groupInfo;//Group 新建群组的信息

    public CreateGroupOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public CreateGroupOperator addGroupInfo(Group groupInfo){
        this.createGroup = new CreateGroup("",this);
        this.groupInfo = groupInfo;//Group 新建群组的信息
    return this;
    }
    
    @Override
    public void doRequest() {
    	createGroup.input = new CreateGroupReq();
    	createGroup.input.groupInfo = groupInfo;
    	createGroup.send();
    }
}
