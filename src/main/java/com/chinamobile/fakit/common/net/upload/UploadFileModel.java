/*
 * Builds requests for the family album upload API and sends them on the caller's thread through
 * FamilyAlbumApi, returning the raw Retrofit Response and passing IOException up to the caller.
 * The two URL methods fill the same fields for exactly one file: the account, file count 1, rename
 * mode 3, the target path, the total size, the photo type and the item's cloud and catalog
 * details, plus one content entry holding the name, digest, size and description. The only
 * differences between them are the request class and the API call. A third method reports a task
 * back through a sync request that uses the account held by UserInfoHelper.
 */
package com.chinamobile.fakit.common.net.upload;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileUploadURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUploadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.LiteTaskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class UploadFileModel {
    /**
     * Wraps the given account with account type "1"; both URL requests use it, while the sync
     * request takes its account from UserInfoHelper instead.
     */
    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * The cloud ID, cloud type, catalog type and description come from uploadInfoBean. The name,
     * digest, sizes and path come from the arguments, and the catalogType argument is sent as the
     * photo type.
     */
    public Response<GetUploadFileURLRsp> getFileUpLoadURL(UploadInfoBean uploadInfoBean, String filename, long totalSize,
                                                          long fileSize, String phoneNumber, String cataloGID, String cloudID,
                                                          String digest, String catalogType) throws IOException {
        GetFileUploadURLReq getUploadFileURLReq = new GetFileUploadURLReq();
        getUploadFileURLReq.setCommonAccountInfo(getCommonAccountInfo(phoneNumber));
        getUploadFileURLReq.setFileCount(1);
        getUploadFileURLReq.setManualRename(3);
        getUploadFileURLReq.setPath(cataloGID);
        getUploadFileURLReq.setTotalSize(totalSize);
        getUploadFileURLReq.setPhotoType(catalogType);
        getUploadFileURLReq.setCloudID(uploadInfoBean.getCloudID());
        getUploadFileURLReq.setCloudType(uploadInfoBean.getCloudType());
        getUploadFileURLReq.setCatalogType(uploadInfoBean.getCatalogType());
        // The list always holds one entry, which matches the file count of 1 set above.
        List<UploadContentInfo> uploadContentLists = new ArrayList<>();
        UploadContentInfo uploadContentInfo = new UploadContentInfo();
        uploadContentInfo.setContentDesc(uploadInfoBean.getContentDesc());
        uploadContentInfo.setContentName(filename);
        uploadContentInfo.setDigest(digest);
        uploadContentInfo.setContentSize(fileSize);
        uploadContentLists.add(uploadContentInfo);
        getUploadFileURLReq.setUploadContentList(uploadContentLists);
        // Logs the whole request through its toString before it is sent.
        TvLogger.d("upload start 上传 getFileUploadURLReq："+getUploadFileURLReq.toString());
        return FamilyAlbumApi.getFileUpLoadURL(getUploadFileURLReq);
    }


    /**
     * Fills the same fields as getFileUpLoadURL, but on GetUploadFileURLReq, sends it through
     * getUploadFileUrlWR and writes no log line.
     */
    public Response<GetUploadFileURLRsp> getUploadFileWR(UploadInfoBean uploadInfoBean,String filename, long totalSize,
                                                         long fileSize, String phoneNumber, String cataloGID, String cloudID,
                                                         String digest, String catalogType) throws IOException {
        GetUploadFileURLReq uploadFilesReq =  new GetUploadFileURLReq();
        uploadFilesReq.setCommonAccountInfo(getCommonAccountInfo(phoneNumber));
        uploadFilesReq.setFileCount(1);
        uploadFilesReq.setManualRename(3);
        uploadFilesReq.setPath(cataloGID);
        uploadFilesReq.setTotalSize(totalSize);
        uploadFilesReq.setPhotoType(catalogType);
        uploadFilesReq.setCloudID(uploadInfoBean.getCloudID());
        uploadFilesReq.setCloudType(uploadInfoBean.getCloudType());
        uploadFilesReq.setCatalogType(uploadInfoBean.getCatalogType());
        List<UploadContentInfo> uploadContentLists = new ArrayList<>();
        UploadContentInfo uploadContentInfo = new UploadContentInfo();
        uploadContentInfo.setContentDesc(uploadInfoBean.getContentDesc());
        uploadContentInfo.setContentName(filename);
        uploadContentInfo.setDigest(digest);
        uploadContentInfo.setContentSize(fileSize);
        uploadContentLists.add(uploadContentInfo);
        uploadFilesReq.setUploadContentList(uploadContentLists);
        return FamilyAlbumApi.getUploadFileUrlWR(uploadFilesReq);
    }

    /**
     * The near-identical parameters land in different fields: taskID becomes the path and taskId
     * becomes the task ID, so callers must pass them in this order.
     */
    public Response<SyncUploadTaskInfoRsp> syncUploadTaskInfo(String taskID, String taskId, String contentID) throws IOException {

        SyncUploadTaskInfoReq syncUploadTaskInfoReq = new SyncUploadTaskInfoReq();
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.setTaskID(taskId);
        liteTaskInfo.setPath(taskID);
        liteTaskInfo.setContentID(contentID);
        List<LiteTaskInfo> liteTaskInfos = new ArrayList<>();
        liteTaskInfos.add(liteTaskInfo);
        // The account comes from UserInfoHelper rather than from an argument, unlike the URL
        // requests.
        syncUploadTaskInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        syncUploadTaskInfoReq.setTaskList(liteTaskInfos);
        TvLogger.d("upload start 上传 SyncUploadTaskInfoReq："+syncUploadTaskInfoReq.toString());
        return FamilyAlbumApi.syncUploadInfo(syncUploadTaskInfoReq);
    }
}
