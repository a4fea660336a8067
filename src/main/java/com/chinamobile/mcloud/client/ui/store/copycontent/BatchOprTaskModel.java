/*
 * Builds and sends the family cloud batch task requests to create a task, query its detail and
 * cancel it. Each method fills a request with the common account info from UserInfoHelper, adds
 * its own fields and hands it to FamilyAlbumApi along with the caller's callback, so results
 * arrive only through that callback. It also offers a network check, which the presenter runs
 * before it creates a task.
 */
package com.chinamobile.mcloud.client.ui.store.copycontent;

import android.content.Context;
import android.os.Bundle;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.mcsapi.psbo.request.CancelBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.List;

public class BatchOprTaskModel {

    private Context context;

    public  BatchOprTaskModel(Context context) {
        this.context = context;
    }

    public void cancelBatchOprTask(String taskID, FamilyCallback<CancelBatchOprTaskRsp> callback){

        CancelBatchOprTaskReq cancelBatchOprTaskReq = new CancelBatchOprTaskReq();
        cancelBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        cancelBatchOprTaskReq.setTaskID(taskID);
        FamilyAlbumApi.cancelBatchOprTask(cancelBatchOprTaskReq, callback);
    }

    /**
     * catalogList is sent only when rootCatalogType is neither 0 nor 2; contentList and destPath
     * are always sent.
     */
    public void createBatchOprTask(Bundle bundle, List<String> catalogList, List<String> contentList, String destPath,
                                         int rootCatalogType, FamilyCallback<CreateBatchOprTaskRsp> callback){

        CreateBatchOprTaskReq createBatchOprTaskReq =  new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Source, task and destination types are the same fixed values for every created task.
        createBatchOprTaskReq.setSourceType(1);
        createBatchOprTaskReq.setTaskType(1);
        createBatchOprTaskReq.setDestType(3);
        // The cached family cloud ID is the default; a non-null bundle overrides it with cloudID,
        // or failing that with dynamicCloudID.
        String familyId = FamilyCloudCache.getFamilyCloud().getCloudID();
        if (bundle != null) {
            if (bundle.getString("cloudID") != null) {
                familyId = bundle.getString("cloudID");
            } else if (bundle.getString("dynamicCloudID") != null) {
                familyId = bundle.getString("dynamicCloudID");
            } else {
                familyId = FamilyCloudCache.getFamilyCloud().getCloudID();
            }
        }
        createBatchOprTaskReq.setSourceCloudID(familyId);
        // Example: rootCatalogType 2 sends 1001 and leaves catalogList unset, so any folder paths
        // built by the caller are dropped.
        if (rootCatalogType == 0) { //相册
            createBatchOprTaskReq.setSourceCatalogType(1000);
        } else if (rootCatalogType == 2) { //音频
            createBatchOprTaskReq.setSourceCatalogType(1001);
        } else {
            createBatchOprTaskReq.setSourceCatalogType(1002);
            createBatchOprTaskReq.setCatalogList(catalogList);
        }
        createBatchOprTaskReq.setContentList(contentList);
        createBatchOprTaskReq.setDestPath(destPath);
        LogUtil.d("createBatchOprTask", createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, callback);
    }

    /**
     * Checks connectivity for the context passed in, not the stored field.
     */
    public boolean isNetWorkConnected(Context context){
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Only the task ID and account info are sent; the callback receives the raw detail response.
     */
    public void queryBatchOprTaskDetail(String taskID,FamilyCallback<QueryBatchOprTaskDetailRsp> callback){

        QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq = new QueryBatchOprTaskDetailReq();
        queryBatchOprTaskDetailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryBatchOprTaskDetailReq.setTaskID(taskID);
        FamilyAlbumApi.queryBatchOprTaskDetail(queryBatchOprTaskDetailReq, callback);

    }
}
