/*
 * Builds music content requests (listing, deleting, download URLs and play URLs) and passes them
 * to FamilyAlbumApi. Each request sets cloud type 1, and all but the ICommonCall play-URL method
 * fix catalog type 2. Methods that take no cloud ID or path read them from FamilyCloudCache, which
 * must already hold a current family cloud. The two methods returning ICommonCall give back the
 * call FamilyAlbumApi builds, while the rest hand over the request with the given callback.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileDownloadReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.List;

public class MusicModel implements IMusicModel {
    /**
     * Same NetworkUtil delegation as in ModifyFamilyCloudModel; no request method here consults
     * it.
     */
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * Reads the cloud ID from the cached family cloud and delegates, so a missing cached cloud
     * throws a NullPointerException here before any request is built.
     */
    @Override
    public void queryContentList(PageInfo pageInfo, FamilyCallback<QueryContentListRsp> callback) {
        String cloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        queryContentList(cloudId,pageInfo,callback);
    }

    /**
     * Lists one page of the music catalog with sort direction fixed at 1 and no content sort type
     * set; getQueryContentListCall builds the same request with caller-chosen sorting.
     */
    @Override
    public void queryContentList(String cloudId, PageInfo pageInfo, FamilyCallback<QueryContentListRsp> callback) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryContentListReq.setCloudID(cloudId);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setCatalogType(2);
        queryContentListReq.setCatalogID("");
        queryContentListReq.setPageInfo(pageInfo);
        queryContentListReq.setSortDirection(1);
        FamilyAlbumApi.queryContentListV3(queryContentListReq, callback);
    }

    /**
     * Deletes under the cached music path in the cached cloud; contentIDList is passed through
     * unchanged, so a null or empty list reaches the API as given.
     */
    @Override
    public void deleteContents(List<String> contentIDList, FamilyCallback<DeleteContentsRsp> callback) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteContentsReq.setContentIDList(contentIDList);
        deleteContentsReq.setPath(FamilyCloudCache.getCloudMusicPath());
        deleteContentsReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setCatalogType(2);
        TvLogger.d("deleteContents req: " + deleteContentsReq.toString());
        FamilyAlbumApi.deleteContents(deleteContentsReq, callback);
    }

    /**
     * Each null argument falls back to the cache on its own. For example, deleteContents(ids, cb,
     * null, "/x") deletes under "/x" in the cached cloud, and a non-null cloudId with a null path
     * uses the cached music path. The cached family cloud is read only when cloudId is null.
     */
    @Override
    public void deleteContents(List<String> contentIDList, FamilyCallback<DeleteContentsRsp> callback, String cloudId, String path) {
        DeleteContentsReq deleteContentsReq = new DeleteContentsReq();
        deleteContentsReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        deleteContentsReq.setContentIDList(contentIDList);
        deleteContentsReq.setPath(path == null ? FamilyCloudCache.getCloudMusicPath() : path);
        deleteContentsReq.setCloudID(cloudId == null ? FamilyCloudCache.getFamilyCloud().getCloudID() : cloudId);
        deleteContentsReq.setCloudType(1);
        deleteContentsReq.setCatalogType(2);
        TvLogger.d("deleteContents req: " + deleteContentsReq.toString());
        FamilyAlbumApi.deleteContents(deleteContentsReq, callback);
    }


    /**
     * The catalog argument is written into the request's path field. cloudId is not taken from the
     * cache, so the caller must supply both.
     */
    @Override
    public void getFileDownLoadURL(String contentId, FamilyCallback<GetFileDownloadRsp> callback, String cloudId, String catalog) {
        GetFileDownloadReq getFileDownloadReq = new GetFileDownloadReq();
        getFileDownloadReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileDownloadReq.setContentID(contentId);
        getFileDownloadReq.setPath(catalog);
        getFileDownloadReq.setCloudID(cloudId);
        getFileDownloadReq.setCloudType(1);
        getFileDownloadReq.setCatalogType(2);
        TvLogger.d("getFileDownLoadURL req: " + getFileDownloadReq.toString());
        FamilyAlbumApi.getFileDownLoadURL(getFileDownloadReq, callback);
    }

    /**
     * Targets the cached cloud and music path, sets the tree-info switch to "0", and uses the
     * callback form of getFileWatchURLV2.
     */
    @Override
    public void getFileWatchURL(String contentId, FamilyCallback<GetFileWatchURLRsp> callback) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentId);
        getFileWatchURLReq.setPath(FamilyCloudCache.getCloudMusicPath());
        getFileWatchURLReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(2);
        getFileWatchURLReq.setTreeInfoSwitch("0");
        TvLogger.d("getFileWatchURL req: " + getFileWatchURLReq.toString());
        FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq, callback);

    }


    /**
     * Builds the play-URL request from the caller's cloud, path and catalog type, leaves the
     * tree-info switch unset, and returns the call from getFileWatchURLV2 with no callback
     * involved.
     */
    @Override
    public ICommonCall<GetFileWatchURLRsp> getFileWatchURL(String contentId, String cloudId, String path, int catalogType) {
        GetFileWatchURLReq getFileWatchURLReq = new GetFileWatchURLReq();
        getFileWatchURLReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        getFileWatchURLReq.setContentID(contentId);
        getFileWatchURLReq.setPath(path);
        getFileWatchURLReq.setCloudID(cloudId);
        getFileWatchURLReq.setCloudType(1);
        getFileWatchURLReq.setCatalogType(catalogType);
        Log.d("MusicModel", getFileWatchURLReq.toString());
        ICommonCall<GetFileWatchURLRsp> iCommonCall = FamilyAlbumApi.getFileWatchURLV2(getFileWatchURLReq);
        return iCommonCall;
    }

    /**
     * Same request as queryContentList with an explicit cloud ID, but with caller-chosen content
     * sort type and sort direction. It returns the call from getQueryContentListV3Call instead of
     * passing a callback.
     */
    @Override
    public ICommonCall<QueryContentListRsp> getQueryContentListCall(String cloudId, int contentSortType, int sortDirection, PageInfo pageInfo) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryContentListReq.setCloudID(cloudId);
        queryContentListReq.setCloudType(1);
        queryContentListReq.setCatalogType(2);
        queryContentListReq.setCatalogID("");
        queryContentListReq.setContentSortType(contentSortType);
        queryContentListReq.setSortDirection(sortDirection);
        queryContentListReq.setPageInfo(pageInfo);

        return FamilyAlbumApi.getQueryContentListV3Call(queryContentListReq);
    }

}
