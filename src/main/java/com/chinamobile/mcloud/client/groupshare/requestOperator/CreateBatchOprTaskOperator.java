/*
 * Starts a server-side batch operation task on group catalogs and contents. create turns one
 * startType into task, source and destination type codes through BatchOprUtils. It fills a
 * CreateBatchOprTaskReq with the account, source group and ID lists. It also derives the
 * destination group and catalog ID from destCloudUrl, then sends the request at once.
 */
package com.chinamobile.mcloud.client.groupshare.requestOperator;

import android.content.Context;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.BatchOprUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTaskReq;

import java.util.List;

public class CreateBatchOprTaskOperator extends BaseFileOperation {

    private CreateBatchOprTask createBatchOprTask;

    public CreateBatchOprTaskOperator(Context context, BaseFileCallBack callBack){
    	super(context);
        this.callback = callBack;
    }

    public void create(@NonNull AccountInfo commonAccountInfo,
    				   @NonNull String  srcGroupID,
					   List<String> catalogList,
					   List<String> contentList,
					   int startType,
					   String destCloudUrl) {
    	createBatchOprTask = new CreateBatchOprTask("",this);
    	createBatchOprTask.input = new CreateBatchOprTaskReq();
    	// All three type codes come from the same startType, so one value from the caller sets the
    	// whole shape of the task.
    	createBatchOprTask.input.taskType = Integer.valueOf(BatchOprUtils.turnType2TaskType(startType));
    	createBatchOprTask.input.srcType = Integer.valueOf(BatchOprUtils.turnType2SrcType(startType));
    	createBatchOprTask.input.destType = Integer.valueOf(BatchOprUtils.turnType2DestType(startType));
    	createBatchOprTask.input.commonAccountInfo = commonAccountInfo;
    	createBatchOprTask.input.srcGroupID = srcGroupID;
    	createBatchOprTask.input.catalogList = catalogList;
    	createBatchOprTask.input.contentList = contentList;

		// the third path segment of the destination is used as the group/catalog ID
		String groupID = "";
		if(!StringUtils.isEmpty(destCloudUrl)){
			// For example, "/root/abc/def" splits into "", "root", "abc" and "def", so urls[2] is
			// "abc". A value with fewer than three pieces, such as "abc", leaves groupID empty.
			String urls[] = destCloudUrl.split("/");
			if(urls.length >= 3){
				groupID = urls[2];
			}
		}

		// For this one startType the destination group ID is sent empty. The destination catalog
		// ID below is still filled from the path.
		if(startType == 318767215) {
			createBatchOprTask.input.destGroupID = "";
		}else {
			createBatchOprTask.input.destGroupID = groupID;
		}

		createBatchOprTask.input.destCatalogID = groupID;
    	createBatchOprTask.input.destPath = destCloudUrl;

        doRequest();
    }

    @Override
    public void doRequest() {
    	createBatchOprTask.send();
    }
}
