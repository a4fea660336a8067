/*
 * Builds request objects for two backup calls and sends them through FamilyAlbumApi, handing back
 * the Retrofit Response unchanged. getFileUpLoadURL describes one file by combining the caller's
 * name, size and digest with the cloud ID, cloud type and catalog type read from a stored
 * BackUpAlbumInfo. syncUploadTaskInfo reports one task by its task ID, path and content ID. The
 * class keeps no state, and both public methods pass any IOException from the API call on to the
 * caller.
 */
package com.chinamobile.fakit.backup;

import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileUploadURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SyncUploadTaskInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUploadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.LiteTaskInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.SyncUploadTaskInfoRsp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BackUpAlbumModel {
    /**
     * Account info built from the given phone number with the fixed account type "1"; only the
     * upload URL request uses it.
     */
    private CommonAccountInfo getCommonAccountInfo(String phoneNumber) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(phoneNumber);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * Requests an upload URL for a single file.
     */
    public Response<GetUploadFileURLRsp> getFileUpLoadURL(BackUpAlbumInfo mediaUploadInfoBean, String orginalFileName, long
            fileSize, long digestSize, String phoneNumber, String path, String fcName, String digest, String phototype) throws IOException {
        // The request carries a list, but this method always puts exactly one entry in it,
        // matching the file count of 1 set below.
        List<UploadContentInfo> contentInfoList = new ArrayList<>();
        GetFileUploadURLReq getUploadURLReq = new GetFileUploadURLReq();
        getUploadURLReq.setCommonAccountInfo(getCommonAccountInfo(phoneNumber));
        getUploadURLReq.setPath(path);
        getUploadURLReq.setCloudID(mediaUploadInfoBean.getCloudID());
        getUploadURLReq.setCloudType(mediaUploadInfoBean.getCloudType());
        getUploadURLReq.setCatalogType(mediaUploadInfoBean.getCatalogType());
        getUploadURLReq.setFileCount(1);
        getUploadURLReq.setPhotoType(phototype);
        getUploadURLReq.setTotalSize(digestSize);
        getUploadURLReq.setManualRename(3);
        UploadContentInfo contentInfo = new UploadContentInfo();
        // The description is sent as an empty string rather than left unset.
        contentInfo.setContentDesc("");
        contentInfo.setContentName(orginalFileName);
        contentInfo.setDigest(digest);
        contentInfo.setContentSize(fileSize);
        contentInfoList.add(contentInfo);
        getUploadURLReq.setUploadContentList(contentInfoList);
        return FamilyAlbumApi.getFileUpLoadURL(getUploadURLReq);
    }

    /**
     * Syncs the upload task information.
     */
    public Response<SyncUploadTaskInfoRsp> syncUploadTaskInfo(String path, String taskID, String contentID) throws IOException {
        SyncUploadTaskInfoReq syncUploadTaskInfoReq = new SyncUploadTaskInfoReq();
        List<LiteTaskInfo> liteTaskInfos = new ArrayList<>();
        // One LiteTaskInfo is wrapped in a one-element task list, so each call reports a single
        // task.
        LiteTaskInfo liteTaskInfo = new LiteTaskInfo();
        liteTaskInfo.setTaskID(taskID);
        liteTaskInfo.setPath(path);
        liteTaskInfo.setContentID(contentID);
        liteTaskInfos.add(liteTaskInfo);
        // Unlike getFileUpLoadURL, the account here comes from UserInfoHelper, not from a phone
        // number argument.
        syncUploadTaskInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        syncUploadTaskInfoReq.setTaskList(liteTaskInfos);
        return FamilyAlbumApi.syncUploadInfo(syncUploadTaskInfoReq);
    }
}
