/*
 * Builds request objects for family-cloud file operations and passes them to FamilyAlbumApi. The
 * operations are copying, batch move or copy tasks with their cancel and detail queries, document
 * creation, catalog deletion, content listing, search and file watch URLs. Every builder except
 * the advance search one first stamps its request with the account info from UserInfoHelper. Most
 * methods send the request with a FamilyCallback that receives the response. getAdvanceSearchCall,
 * getQueryContentListCall and the three-argument getFileWatchURL instead return an ICommonCall
 * that the caller must run. The class keeps no state, so calls need no particular order.
 */
package com.chinamobile.fakit.support.mcloud.home.file;

import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.AdvanceSearchRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CancelBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentCatalogReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateBatchOprTaskReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudDocReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteCatalogReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetCatalogInfosReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryBatchOprTaskDetailReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CancelBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateBatchOprTaskRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteCatalogRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetCatalogInfosRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.Arrays;
import java.util.List;

public class FileModel {

    /**
     * The task is identified only by taskId, the same key that queryBatchOprTaskDetail takes, so
     * one ID serves both cancelling and polling a task.
     */
    public void cancelBatchOprTask(String taskId, FamilyCallback<CancelBatchOprTaskRsp> familyCallback) {
        CancelBatchOprTaskReq cancelBatchOprTaskReq = new CancelBatchOprTaskReq();
        cancelBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        cancelBatchOprTaskReq.setTaskID(taskId);
        FamilyAlbumApi.cancelBatchOprTask(cancelBatchOprTaskReq, familyCallback);
    }

    /**
     * Copies folders and files in one request: catalog IDs and content IDs go as separate lists,
     * and the source and destination cloud IDs are set independently, so the copy may cross
     * clouds.
     */
    public void copyContentCatalog(String sourceCloudID, List<String> sourceCatalogIDList, List<String> sourceContentIDList, String destCloudID, String destCatalogID, FamilyCallback<CopyContentCatalogRsp> familyCallback) {
        CopyContentCatalogReq copyContentCatalogReq = new CopyContentCatalogReq();
        copyContentCatalogReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        copyContentCatalogReq.setSourceCloudID(sourceCloudID);
        copyContentCatalogReq.setSourceCatalogIDs(sourceCatalogIDList);
        copyContentCatalogReq.setSourceContentIDs(sourceContentIDList);
        copyContentCatalogReq.setDestCloudID(destCloudID);
        copyContentCatalogReq.setDestCatalogID(destCatalogID);
        FamilyAlbumApi.copyContentCatalog(copyContentCatalogReq, familyCallback);
    }

    /**
     * Unlike copyContentCatalog, this copies only content items, all from one source catalog, and
     * the caller supplies the source and destination types instead of leaving them unset.
     */
    public void copyContents(String sourceCloudId, String souCatalogId, int sourceType, String destCloudId, String distCatalogId, int destType, String[] contentIds, FamilyCallback<CopyContentsRsp> familyCallback) {
        CopyContentsReq copyContentsReq = new CopyContentsReq();
        copyContentsReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        copyContentsReq.setSourceCloudID(sourceCloudId);
        copyContentsReq.setSourceCatalogID(souCatalogId);
        copyContentsReq.setSourceType(sourceType);
        copyContentsReq.setDestCloudID(destCloudId);
        copyContentsReq.setDestCatalogID(distCatalogId);
        copyContentsReq.setDestType(destType);
        copyContentsReq.setContentList(contentIds);

        FamilyAlbumApi.copyContents(copyContentsReq, familyCallback);
    }


    /**
     * docName is sent as the document library name, and path gives where it is created within
     * cloudID.
     */
    public void createCloudDocV2(String cloudID, String path, String docName, FamilyCallback<CreateCloudDocRsq> familyCallback) {
        CreateCloudDocReq createCloudDocReq = new CreateCloudDocReq();
        createCloudDocReq.setCloudID(cloudID);
        createCloudDocReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createCloudDocReq.setPath(path);
        createCloudDocReq.setDocLibName(docName);
        FamilyAlbumApi.createCloudDocV2(createCloudDocReq, familyCallback);
    }

    /**
     * One catalogType serves as both the source and the destination catalog type, and targetPath
     * is routed by taskType at the branch below.
     */
    public void createFileBatch(int taskType, int catalogType, String sourceCloudId, List<String> catalogs, List<String> contents, String destinationCloudID, String targetPath,
                                FamilyCallback<CreateBatchOprTaskRsp> familyCallback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createBatchOprTaskReq.setTaskType(taskType);
        // Source and destination types are fixed at 1 here, as in the other two batch builders.
        createBatchOprTaskReq.setSourceType(1);
        createBatchOprTaskReq.setSourceCloudID(sourceCloudId);
        createBatchOprTaskReq.setSourceCatalogType(catalogType);
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCatalogType(catalogType);
        createBatchOprTaskReq.setContentList(contents);
        createBatchOprTaskReq.setDestCloudID(destinationCloudID);
        createBatchOprTaskReq.setCatalogList(catalogs);

        // Task type 1 sends targetPath as the destination path; any other type sends it as the
        // plain path and leaves the destination path unset. Example: taskType 2 with targetPath
        // "/a" yields path "/a" and no destPath.
        if (taskType == 1) {
            createBatchOprTaskReq.setDestPath(targetPath);
        } else {
            createBatchOprTaskReq.setPath(targetPath);
        }

        // The whole request is logged before it is sent, so the chosen task type and path fields
        // can be checked in the log.
        TvLogger.d("createBatchOprTask: \n" + createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, familyCallback);
    }

    /**
     * 创建文件移动、复制的批量任务
     *
     * @param taskType
     * @param sourceCloudId
     * @param sourceCatalogId
     * @param sourceCatalogType
     * @param destinationCloudID
     * @param destCatalogId
     * @param destCatalogType
     * @param catalogs
     * @param contents
     * @param familyCallback
     */
    public void createFileBatchForFamily(int taskType, String sourceCloudId, String sourceCatalogId, int sourceCatalogType, String destinationCloudID, String destCatalogId, int destCatalogType,
                                         List<String> catalogs, List<String> contents, FamilyCallback<CreateBatchOprTaskRsp> familyCallback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createBatchOprTaskReq.setTaskType(taskType);
        createBatchOprTaskReq.setSourceType(1);
        createBatchOprTaskReq.setSourceCloudID(sourceCloudId);
        createBatchOprTaskReq.setSourceCatalogType(sourceCatalogType);
        createBatchOprTaskReq.setDestType(1);
        // Unlike createFileBatch, both paths are always sent, whatever taskType is: the source
        // catalog ID goes into path here and the destination catalog ID into destPath below.
        createBatchOprTaskReq.setPath(sourceCatalogId);
        // Source and destination catalog types are separate parameters here, so the two sides may
        // differ.
        createBatchOprTaskReq.setDestCatalogType(destCatalogType);
        createBatchOprTaskReq.setContentList(contents);
        createBatchOprTaskReq.setCatalogList(catalogs);
        // 目标云空间ID
        createBatchOprTaskReq.setDestCloudID(destinationCloudID);
        createBatchOprTaskReq.setDestPath(destCatalogId);
        TvLogger.d("createBatchOprTask: \n" + createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, familyCallback);
    }

    /**
     * 创建移动文件的批量任务（任务类型固定为1）
     *
     * @param sourceCloudId
     * @param sourceCatalogId
     * @param sourceCatalogType
     * @param destinationCloudID
     * @param destCatalogId
     * @param destCatalogType
     * @param contents
     * @param familyCallback
     */
    public void createMusicBatch(String sourceCloudId, String sourceCatalogId, int sourceCatalogType, String destinationCloudID, String destCatalogId, int destCatalogType,
                                 String[] contents, FamilyCallback<CreateBatchOprTaskRsp> familyCallback) {
        CreateBatchOprTaskReq createBatchOprTaskReq = new CreateBatchOprTaskReq();
        createBatchOprTaskReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The task type is fixed at 1, and no catalog list or source path is set, so the request
        // names only content items and their destination.
        createBatchOprTaskReq.setTaskType(1);
        createBatchOprTaskReq.setSourceType(1);
        createBatchOprTaskReq.setSourceCloudID(sourceCloudId);
        createBatchOprTaskReq.setSourceCatalogType(sourceCatalogType);
        createBatchOprTaskReq.setDestType(1);
        createBatchOprTaskReq.setDestCatalogType(destCatalogType);
        // Arrays.asList throws NullPointerException for a null array, so contents must not be
        // null.
        createBatchOprTaskReq.setContentList(Arrays.asList(contents));
        // 目标云空间ID
        createBatchOprTaskReq.setDestCloudID(destinationCloudID);
        // destCatalogId is sent as the destination path, the same way createFileBatchForFamily
        // sends it.
        createBatchOprTaskReq.setDestPath(destCatalogId);
        TvLogger.d("createBatchOprTask: \n" + createBatchOprTaskReq.toString());
        FamilyAlbumApi.createBatchOprTask(createBatchOprTaskReq, familyCallback);
    }

    /**
     * All catalogIds go in one request and share its single cloudId.
     */
    public void deleteCatalogsV2(String cloudId, List<String> catalogIds, FamilyCallback<DeleteCatalogRsp> familyCallback) {
        DeleteCatalogReq deleteCatalogReq = new DeleteCatalogReq();
        deleteCatalogReq.setCloudID(cloudId);
        deleteCatalogReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteCatalogReq.setCatalogIDList(catalogIds);
        FamilyAlbumApi.deleteCloudDocV2(deleteCatalogReq, familyCallback);
    }

    /**
     * Catalog type 3 and cloud type 1 are fixed, matching queryContentList,
     * getQueryContentListCall and the four-argument getFileWatchURL; path is sent alongside the
     * content IDs.
     */
    public void deleteContents(String cloudId, List<String> ids, String path, FamilyCallback<DeleteContentsRsp> familyCallback) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteContentsReq.setCatalogType(3);
        deleteContentsReq.setCloudID(cloudId);
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setContentIDList(ids);
        deleteContentsReq.setPath(path);
        FamilyAlbumApi.deleteContents(deleteContentsReq, familyCallback);
    }

    /**
     * 构建高级搜索请求，返回待执行的调用
     *
     * @param query
     * @param star
     * @param dataSource
     * @param type
     * @param showInfo
     * @return
     */
    public ICommonCall<AdvanceSearchRsp> getAdvanceSearchCall(String query, String star, String dataSource, String type, AdvanceSearchReq.PageShowInfo showInfo) {
        // Unlike every other builder here, this sets no account info; the search conditions are
        // the four strings, and paging comes from showInfo. Nothing is sent until the caller runs
        // the returned call.
        AdvanceSearchReq advanceSearchReq = new AdvanceSearchReq();
        advanceSearchReq.setConditions(query, star, dataSource, type);
        advanceSearchReq.setShowInfo(showInfo);
        return FamilyAlbumApi.getAdvanceSearchCall(advanceSearchReq);
    }

    /**
     * The caller chooses the catalog type, whereas the content listing requests fix it at 3.
     */
    public void getCatalogInfos(String cloudId, int type, FamilyCallback<GetCatalogInfosRsp> familyCallback) {
        GetCatalogInfosReq getCatalogInfosReq = new GetCatalogInfosReq();
        getCatalogInfosReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getCatalogInfosReq.setCatalogType(type);
        getCatalogInfosReq.setCloudID(cloudId);
        FamilyAlbumApi.getCatalogInfos(getCatalogInfosReq, familyCallback);
    }

    /**
     * Fixes catalog type 3 and tree info switch "1". The five-argument overload differs only in
     * letting the caller pick the catalog type; the three-argument one sends "0" and returns a
     * call instead.
     */
    public void getFileWatchURL(String cloudId, String path, String contentId, FamilyCallback<GetFileWatchURLRsp> familyCallback) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentId);
        getFileWatchURLReq.setPath(path);
        getFileWatchURLReq.setCloudID(cloudId);
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(3);
        getFileWatchURLReq.setTreeInfoSwitch("1");
        FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq, familyCallback);
    }

    /**
     * Builds the same request as queryContentList but returns the call unexecuted, for callers
     * that run it themselves. If either method's field list changes, the other must be kept in
     * step.
     */
    public ICommonCall<QueryContentListRsp> getQueryContentListCall(String cloudID, String path, int sortType, int sortDirection, PageInfo pageInfo) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryContentListReq.setCloudID(cloudID);
        queryContentListReq.setPath(path);
        queryContentListReq.setCatalogType(3);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setContentSortType(sortType);
        queryContentListReq.setSortDirection(sortDirection);
        queryContentListReq.setPageInfo(pageInfo);
        return FamilyAlbumApi.getQueryContentListV3Call(queryContentListReq);
    }

    /**
     * 查询任务详情
     *
     * @param taskId
     * @param familyCallback
     */
    public void queryBatchOprTaskDetail(String taskId, FamilyCallback<QueryBatchOprTaskDetailRsp> familyCallback) {
        QueryBatchOprTaskDetailReq queryBatchOprTaskDetailReq = new QueryBatchOprTaskDetailReq();
        queryBatchOprTaskDetailReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryBatchOprTaskDetailReq.setTaskID(taskId);
        FamilyAlbumApi.queryBatchOprTaskDetail(queryBatchOprTaskDetailReq, familyCallback);
    }

    /**
     * Sets the same fields as getQueryContentListCall, but sends the request at once, and the
     * response reaches familyCallback.
     */
    public void queryContentList(String cloudID, String path, int sortType, int sortDirection, PageInfo pageInfo,
                                 FamilyCallback<QueryContentListRsp> familyCallback) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryContentListReq.setCloudID(cloudID);
        queryContentListReq.setPath(path);
        queryContentListReq.setCatalogType(3);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setContentSortType(sortType);
        queryContentListReq.setSortDirection(sortDirection);
        queryContentListReq.setPageInfo(pageInfo);
        FamilyAlbumApi.queryContentListV3(queryContentListReq, familyCallback);
    }

    /**
     * 获取内容的文件信息，可指定目录类型
     */
    public void getFileWatchURL(String cloudID, String path, String contentID, int catalogType, FamilyCallback<GetFileWatchURLRsp> familyCallback) {
        // Passing catalogType 3 produces the same request as the four-argument getFileWatchURL.
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentID);
        getFileWatchURLReq.setPath(path);
        getFileWatchURLReq.setCloudID(cloudID);
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(catalogType);
        getFileWatchURLReq.setTreeInfoSwitch("1");
        FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq, familyCallback);
    }


    /**
     * Returns the call unexecuted and, unlike both callback overloads, sends tree info switch "0".
     */
    public ICommonCall<GetFileWatchURLRsp> getFileWatchURL(String cloudId, String path, String contentId) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentId);
        getFileWatchURLReq.setPath(path);
        getFileWatchURLReq.setCloudID(cloudId);
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(3);
        getFileWatchURLReq.setTreeInfoSwitch("0");
        // Logs the full request through Android's Log under the tag FileModel, not through
        // TvLogger as the batch builders do.
        Log.d("FileModel", " getFileWatchURL req: " + getFileWatchURLReq.toString());
        return FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq);

    }
}
