/*
 * Wraps the server's batch operation task calls: creating a task for selected contents, querying a
 * task's detail, and cancelling a task. Each method fills a request with the current account info
 * from UserInfoHelper and forwards it to FamilyAlbumApi with the caller's callback, so results
 * arrive only through that callback. Querying and cancelling address an existing task by its ID.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.CancelBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;

import java.util.Arrays;

public class BatchOprTaskModel implements IBaseModel {

    /**
     * 调用批量操作任务接口，取消指定的任务
     * @param taskId
     * @param callback
     */
    public void cancelBatchOprTask(String taskId, FamilyCallback<CancelBatchOprTaskRsp> callback) {
        CancelBatchOprTaskReq cancelBatchOprTaskReq = new CancelBatchOprTaskReq();

        cancelBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        cancelBatchOprTaskReq.setTaskID(taskId);

        FamilyAlbumApi.cancelBatchOprTask(cancelBatchOprTaskReq, callback);
    }
    /**
     * 不带源目录
     * @param destCloudId 移动到相册的cloudId
     * @param recentCatalogPath 目标路径
     * @param destCatalogType 目标目录类型
     * @param objectIds 选中图片对应的objectId
     * @param callback
     */
    public void createBatchOprTask(String destCloudId, String recentCatalogPath, int destCatalogType, String[] objectIds, FamilyCallback<CreateBatchOprTaskRsp> callback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());

        // Task type 1, source type 3 and dest type 1 are shared with the overload that takes
        // source catalogs. Only the catalog list and the dest catalog type differ between the two.
        createBatchOprTaskReq.setTaskType(1);
        createBatchOprTaskReq.setSourceType(3);
        // Arrays.asList wraps objectIds without copying it. A null array therefore throws
        // NullPointerException here, before any request is sent.
        createBatchOprTaskReq.setContentList(Arrays.asList(objectIds));
        // The catalog list is set to null explicitly. This is what separates this overload's
        // request from the one carrying catalogIds.
        createBatchOprTaskReq.setCatalogList(null);
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCloudID(destCloudId);
        createBatchOprTaskReq.setDestCatalogType(destCatalogType);
        createBatchOprTaskReq.setDestPath(recentCatalogPath);
        TvLogger.d("copyContentsMCS Req: " + createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 调用批量操作任务接口，查询复制任务，检查任务完成状态
     * @param taskID
     * @param callback
     */
    public void queryBatchOprTaskDetail(String taskID, FamilyCallback<QueryBatchOprTaskDetailRsp> callback) {
        QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq = new QueryBatchOprTaskDetailReq();
        queryBatchOprTaskDetailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Sends only the task ID and account info, so repeated queries for the same task send
        // identical requests.
        queryBatchOprTaskDetailReq.setTaskID(taskID);

        FamilyAlbumApi.queryBatchOprTaskDetail(queryBatchOprTaskDetailReq, callback);
    }

    /**
     * 带源目录
     * @param destCloudId
     * @param recentCatalogPath
     * @param objectIds
     * @param catalogIds
     * @param callback
     */
    public void createBatchOprTask(String destCloudId, String recentCatalogPath, String[] objectIds, String[] catalogIds, FamilyCallback<CreateBatchOprTaskRsp> callback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());

        createBatchOprTaskReq.setTaskType(1);
        createBatchOprTaskReq.setSourceType(3);
        createBatchOprTaskReq.setContentList(Arrays.asList(objectIds));
        // Both objectIds and catalogIds must be non-null, since each is wrapped by Arrays.asList.
        // The dest catalog type is fixed at 1002 here rather than taken from the caller.
        createBatchOprTaskReq.setCatalogList(Arrays.asList(catalogIds));
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCloudID(destCloudId);
        createBatchOprTaskReq.setDestCatalogType(1002);
        createBatchOprTaskReq.setDestPath(recentCatalogPath);
        TvLogger.d("copyContentsMCS Req: " + createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, callback);
    }

}
