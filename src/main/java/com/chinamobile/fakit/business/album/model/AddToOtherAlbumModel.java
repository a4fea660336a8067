/*
 * Prepares requests that copy album contents elsewhere, run and track server-side batch operation
 * tasks, and list cloud albums. Every method fills a fresh request with the current account from
 * UserInfoHelper plus its arguments. It passes that request, with the caller's callback, to
 * FamilyAlbumApi and keeps no state between calls. The batch-task methods share only a task ID,
 * which callers pass to queryBatchOprTaskDetail and cancelBatchOprTask.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CancelBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentToPhotoDirReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentToPhotoDirRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

import java.util.Arrays;
import java.util.List;

public class AddToOtherAlbumModel implements IAddToOtherAlbumModel {
    @Override
    public void addToOtherAlbum(List<String> list, String photoID, FamilyCallback<CopyContentToPhotoDirRsp> callback) {
        CopyContentToPhotoDirReq req = new CopyContentToPhotoDirReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The content list is passed through unchanged, and photoID becomes the destination
        // catalog ID of the copy.
        req.setContentInfoList(list);
        req.setDestCatalogID(photoID);
        // Logs the full request text at debug level before it is sent.
        TvLogger.d("CopyContentToPhotoDirReq Req: \n" + req.toString());
        FamilyAlbumApi.copyContentToPhotoDir(req, callback);
    }

    @Override
    public void cancelBatchOprTask(String taskID, FamilyCallback<CancelBatchOprTaskRsp> callback) {
        CancelBatchOprTaskReq req = new CancelBatchOprTaskReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setTaskID(taskID);
        FamilyAlbumApi.cancelBatchOprTask(req, callback);
    }

    @Override
    public void copyContents(String sourceCloudId, String sourceCatalogId, String destcloudId,
                             String destCatalogId, String[] contentList, FamilyCallback<CopyContentsRsp> callback) {
        CopyContentsReq req = new CopyContentsReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setSourceCloudID(sourceCloudId);
        req.setSourceCatalogID(sourceCatalogId);
        // Source and destination types are both fixed to 1000, so this method only covers copies
        // where both sides use that same type value.
        req.setSourceType(1000);
        req.setDestCloudID(destcloudId);
        req.setDestCatalogID(destCatalogId);
        req.setDestType(1000);
        req.setContentList(contentList);
        TvLogger.d("CopyContentsReq: \n" + req.toString());
        FamilyAlbumApi.copyContents(req, callback);
    }

    /**
     * Creates a batch operation task whose destination field depends on taskType. Type 1 sends
     * destCatalogId unchanged as the destination path. Any other type sends Address.ALBUM_PATH
     * followed by destCatalogId in the path field instead. For example, taskType 2 with
     * destCatalogId "abc" sets path to ALBUM_PATH + "abc" and leaves destPath unset.
     */
    @Override
    public void createBatchOprTask(int taskType, String sourceCloudId, String sourceCatalogId,
                                   String destCloudId, String destCatalogId, String[] contentInfoIDs,
                                   FamilyCallback<CreateBatchOprTaskRsp> callback) {
        CreateBatchOprTaskReq req = new CreateBatchOprTaskReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setTaskType(taskType);
        // Source and destination types are fixed to 1, and both catalog types are fixed to 1000,
        // whatever the task type.
        req.setSourceType(1);
        req.setSourceCloudID(sourceCloudId);
        req.setSourceCatalogType(1000);
        req.setDestType(1);
        req.setDestCatalogType(1000);
        // Arrays.asList wraps the caller's array without copying it and throws on a null array, so
        // contentInfoIDs must not be null.
        req.setContentList(Arrays.asList(contentInfoIDs));
        req.setDestCloudID(destCloudId);
        if (taskType == 1) {
            req.setDestPath(destCatalogId);
        } else {
            String path = Address.ALBUM_PATH + destCatalogId;
            req.setPath(path);
        }
        TvLogger.d("createBatchOprTask: \n" + req.toString());
        FamilyAlbumApi.createBatchOprTask(req, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryBatchOprTaskDetail(String taskId, FamilyCallback<QueryBatchOprTaskDetailRsp> callback) {
        QueryBatchOprTaskDetailReq req = new QueryBatchOprTaskDetailReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setTaskID(taskId);
        FamilyAlbumApi.queryBatchOprTaskDetail(req, callback);
    }

    @Override
    public void queryCloudPhoto(String pageID, int currentPage, FamilyCallback<QueryCloudPhotoRsp> callback) {
        QueryCloudPhotoReq req = new QueryCloudPhotoReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The pageID argument is sent as the cloud ID, not as a page identifier.
        req.setCloudID(pageID);
        // Only the page number varies between calls; the other PageInfo argument is fixed at 99
        // for every query.
        req.setPageInfo(new PageInfo(99, currentPage));
        FamilyAlbumApi.queryCloudPhoto(req, callback);
    }
}
