/*
 * Builds request objects for a family cloud's album content and hands each to FamilyAlbumApi
 * together with the caller's callback, so each result arrives through that callback. The methods
 * do not depend on one another. The only state is familyCloudID, which queryContentList uses
 * instead of the cached family cloud ID once setFamilyCloudID has given it a non-null value. Most
 * requests carry the current user's account info from UserInfoHelper; getFileDownloadUrl uses the
 * account info passed in, and contentReview sets none.
 */
package com.chinamobile.fakit.business.template.movieAlbum.model;

import android.content.Context;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.ContentReviewReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetDownloadFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileDownloadReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.ModifyContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.UpdateContentInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentReviewRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetDownloadFileURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.ModifyContentInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;

import java.util.Arrays;
import java.util.List;

import retrofit2.Callback;

public class MovieAlbumModel {

    private String familyCloudID;

    /**
     * The string passed as commonAccountInfo is sent as the cloud ID, while the request's account
     * info comes from UserInfoHelper; albumType becomes the catalog type, and the cloud type is
     * fixed at 1.
     */
    public void deleteMovieAlbum(String commonAccountInfo, int albumType, List<String> catalogIDList, List<String> contentIDList, List<String> catalogIdList, String path, FamilyCallback<DeleteContentsRsp> callback){
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteContentsReq.setCloudID(commonAccountInfo);
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setContentIDList(contentIDList);
        deleteContentsReq.setCatalogType(albumType);
        deleteContentsReq.setPath(path);
        TvLogger.d("DeleteContentsReq: "+deleteContentsReq.toString());
        LogUtilsFile.i("DeleteContentsReq",deleteContentsReq.toString());
        FamilyAlbumApi.deleteContents(deleteContentsReq, callback);
    }

    /**
     * 删除回忆列表
     */
    public void deleteMovieAlbumList(int taskType, String sourceType, String sourceCloudID, String destCloudID, String catalogID, String[] contentID, FamilyCallback<CreateBatchOprTaskRsp> callback){
        // Source and destination types are fixed at 1 and both catalog types at 1000; contentID
        // must be non-null because Arrays.asList wraps the array itself.
        CreateBatchOprTaskReq  createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createBatchOprTaskReq.setTaskType(taskType);
        createBatchOprTaskReq.setSourceType(1);
        createBatchOprTaskReq.setSourceCloudID(sourceCloudID);
        createBatchOprTaskReq.setSourceCatalogType(1000);
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCatalogType(1000);
        createBatchOprTaskReq.setContentList(Arrays.asList(contentID));
        createBatchOprTaskReq.setDestCloudID(destCloudID);
        // Task type 1 sends catalogID unchanged as the destination path; any other type sends it
        // as the source path with Address.ALBUM_PATH in front, e.g. catalogID "X" with type 2
        // gives ALBUM_PATH followed by "X".
        if (taskType == 1){
            createBatchOprTaskReq.setDestPath(catalogID);
        }else {
            createBatchOprTaskReq.setPath(Address.ALBUM_PATH+catalogID);
        }
        TvLogger.d("createBatchOprTask: \n"+createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq,callback);
    }

    public void modifyFileName(String cloudId,String contentId,String contentName,String path,Callback<ModifyContentInfoRsp> callback){
        // Renames through UpdateContentInfoReq, whose cloud and catalog types are strings, and
        // reports to a plain Retrofit Callback rather than a FamilyCallback; catalog type "5"
        // matches the numeric 5 that queryContentList sends.
        UpdateContentInfoReq modifyContentInfoReq = new UpdateContentInfoReq();
        modifyContentInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyContentInfoReq.setCloudID(cloudId);
        modifyContentInfoReq.setCloudType("1");
        modifyContentInfoReq.setCatalogType("5");
        modifyContentInfoReq.setContentID(contentId);
        modifyContentInfoReq.setContentName(contentName);
        modifyContentInfoReq.setPath(path);
        TvLogger.d("ModifyContentInfoReq: "+modifyContentInfoReq.toString());
        FamilyAlbumApi.updateContentInfo(modifyContentInfoReq,callback);
    }
    
    /**
     * 修改内容信息
     */
    public void modifyContentInfo(String contentID, String contentName, String desc,String path, FamilyCallback<ModifyContentInfoRsp> callback) {
        ModifyContentInfoReq modifyContentInfoReq = new ModifyContentInfoReq();
        // An empty tag array is always sent along with the new name, description and path.
        String[] tagList = {};
        modifyContentInfoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        modifyContentInfoReq.setContentID(contentID);
        modifyContentInfoReq.setContentName(contentName);
        modifyContentInfoReq.setDesc(desc);
        modifyContentInfoReq.setPath(path);
        modifyContentInfoReq.setTagList(tagList);
        TvLogger.d("ModifyContentInfoReq: "+modifyContentInfoReq.toString());
        FamilyAlbumApi.modifyContentInfo(modifyContentInfoReq, callback);
    }

    /**
     * 查询文件夹、文件列表
     */
    public void queryContentList(int currPageNum, int pageSize, FamilyCallback<QueryContentListRsp> callback) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // A null familyCloudID falls back to the cloud held by FamilyCloudCache, whose
        // getFamilyCloud result must then be non-null; passing null to setFamilyCloudID restores
        // this fallback.
        if (familyCloudID == null){
            queryContentListReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        }else{
            queryContentListReq.setCloudID(familyCloudID);
        }
        queryContentListReq.setCloudType(1);
        queryContentListReq.setCatalogType(5);
        queryContentListReq.setCatalogID("");
        queryContentListReq.setSortDirection(1);
        // Page number and size go into PageInfo unchanged; no range check is made here.
        PageInfo pageInfo = new PageInfo(currPageNum,pageSize);
        queryContentListReq.setPageInfo(pageInfo);
        FamilyAlbumApi.queryContentListV3(queryContentListReq, callback);
    }

    /**
     * 判断是否已联网
     */
    public boolean isNetWorkConnected(Context context) {
        // Delegates directly to NetworkUtil; this model keeps no network state of its own.
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 获取下载地址
     */
    public void getDownloadFileUrl(String contentID, CommonAccountInfo commonAccountInfo, String catalogID, int operationType, long fileSize, String path, String appName, int catalogType, FamilyCallback<GetDownloadFileURLRsp> callback){
        GetDownloadFileURLReq req = new GetDownloadFileURLReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Two accounts are sent: the current user's from UserInfoHelper and the member account
        // passed in by the caller.
        req.setCommonMemberAccountInfo(commonAccountInfo);
        req.setContentID(contentID);
        req.setEntryShareCatalogID("");
        req.setOperation(operationType);
        // File version -1, inline 0 and the app name "ph5" are fixed values, and the cloud ID
        // always comes from FamilyCloudCache rather than from familyCloudID.
        req.setFileVersion(-1L);
        req.setPath(path);
        req.setCatalogType(catalogType);
        req.setAppName("ph5");
        req.setInline(0);
        req.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        req.setCloudType(1);
        FamilyAlbumApi.getDownloadFileUrl(req,callback);
    }

    /**
     * 下载文件URL
     */
    public void getFileDownloadUrl(final String contentID, final String uploadTaskID, CommonAccountInfo accountInfo, String cloudID, final int catalogType, FamilyCallback<GetFileDownloadRsp> callback) {
        GetFileDownloadReq getFileDownloadReq = new GetFileDownloadReq();
        // Unlike most requests in this class, the account info here is the one the caller passes
        // in.
        getFileDownloadReq.setCommonAccountInfo(accountInfo);
        getFileDownloadReq.setContentID(contentID);
        // The uploadTaskID argument is sent as the request path.
        getFileDownloadReq.setPath(uploadTaskID);
        getFileDownloadReq.setCloudID(cloudID);
        getFileDownloadReq.setCloudType(1);
        getFileDownloadReq.setCatalogType(catalogType);
        FamilyAlbumApi.getFileDownLoadURL(getFileDownloadReq, callback);
    }

    /**
     * 查询动态
     */
    public void queryDynamicContentList(String cloudID, String dynamicID, PageInfo pageInfo, FamilyCallback<QueryDynamicContentListRsp> callback) {
        QueryDynamicInfoListReq queryDynamicInfoListReq = new QueryDynamicInfoListReq();
        queryDynamicInfoListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryDynamicInfoListReq.setCloudID(cloudID);
        queryDynamicInfoListReq.setSort(2);
        queryDynamicInfoListReq.setDynamicID(dynamicID);

        // With a null pageInfo the request goes out without page info; the sort value is fixed at
        // 2 in both cases.
        if (pageInfo != null) {
            queryDynamicInfoListReq.setPageInfo(pageInfo);
        }
        LogUtilsFile.d("MessageModel", "QueryDynamicInfoListReq: " + queryDynamicInfoListReq.toString());
        FamilyAlbumApi.queryDynamicContentList(queryDynamicInfoListReq, callback);
    }

    /**
     * 查询任务详情
     */
    public void queryBatchOprTaskDetail(String taskID, FamilyCallback<QueryBatchOprTaskDetailRsp> callback) {
        QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq = new QueryBatchOprTaskDetailReq();
        // Only the account info and the task ID are set on this request.
        queryBatchOprTaskDetailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryBatchOprTaskDetailReq.setTaskID(taskID);
        FamilyAlbumApi.queryBatchOprTaskDetail(queryBatchOprTaskDetailReq, callback);
    }

    public void contentReview(String word,FamilyCallback<ContentReviewRsp> callback){
        ContentReviewReq contentReviewReq = new ContentReviewReq();
        // No account info is attached to this request, only the text to review.
        contentReviewReq.setContent(word);
        TvLogger.d("ContentReviewReq: "+contentReviewReq.toString());
        FamilyAlbumApi.contentReview(contentReviewReq,callback);
    }

    /**
     * Only queryContentList reads this; the other methods take cloud IDs as arguments or read
     * FamilyCloudCache.
     */
    public void setFamilyCloudID(String familyCloudID) {
        this.familyCloudID = familyCloudID;
    }

    /**
     * 创建任务
     * @param sourceType 源目录类型，同时用作目标目录类型
     */
    public void createFileBatch(int taskType, int sourceType, String sourceCloudID, List<String> catalogList, List<String> contentList, String destCloudId, String path, FamilyCallback<CreateBatchOprTaskRsp> callback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        // Unlike deleteMovieAlbumList, no source type is set here, both catalog types come from
        // sourceType, and the path always goes through setPath with no destination path.
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createBatchOprTaskReq.setTaskType(taskType);
        createBatchOprTaskReq.setSourceCloudID(sourceCloudID);
        createBatchOprTaskReq.setSourceCatalogType(sourceType);
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCatalogType(sourceType);
        createBatchOprTaskReq.setContentList(contentList);
        createBatchOprTaskReq.setDestCloudID(destCloudId);
        createBatchOprTaskReq.setCatalogList(catalogList);
        createBatchOprTaskReq.setPath(path);
        TvLogger.d("createBatchOprTask: \n"+createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq,   callback);
    }

}
