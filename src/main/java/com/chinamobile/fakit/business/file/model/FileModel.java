/*
 * Builds request objects for copying, creating, deleting, fetching download addresses of, and
 * listing cloud content. Each request method passes its request and the caller's callback to
 * FamilyAlbumApi. The methods return nothing, so every result reaches the caller only through that
 * callback. Each request method attaches the account info from UserInfoHelper at call time and
 * fills fixed type codes next to the caller's IDs. No state is kept between calls. Only
 * getFileDownLoadURL reads FamilyCloudCache, and only as a fallback cloud ID.
 */
package com.chinamobile.fakit.business.file.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CopyContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateCloudDocReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.DeleteContentsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileDownloadReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.util.List;

public class FileModel implements IFileModel {
    @Override
    public void copyContents(String srcCloudID, String srcCatalogID, String destCloudID, String destCatalogID, String[] contentIDList, FamilyCallback<CopyContentsRsp> fileCallback) {
        // Source and destination get the same fixed type code, 1002. The caller therefore chooses
        // only the cloud and catalog IDs on each side and the content IDs to copy.
        CopyContentsReq req = new CopyContentsReq();
        req.setSourceCloudID(srcCloudID);
        req.setSourceCatalogID(srcCatalogID);
        req.setDestCloudID(destCloudID);
        req.setDestCatalogID(destCatalogID);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The array is passed as given, with no check for null, empty or duplicate IDs.
        req.setContentList(contentIDList);
        req.setSourceType(1002);
        req.setDestType(1002);
        TvLogger.d("CopyContentsReq: " + req.toString());
        FamilyAlbumApi.copyContents(req, fileCallback);
    }

    @Override
    public void createCloudDoc(String docLibName, String path, FamilyCallback<CreateCloudDocRsq> fileCallback) {
        CreateCloudDocReq req = new CreateCloudDocReq();
        // The second argument is sent as the cloud ID of the new document and docLibName as its
        // name. No path field is set on this request.
        req.setCloudID(path);
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setDocLibName(docLibName);
        TvLogger.d("CreateCloudDocReq: " + req.toString());
        FamilyAlbumApi.createCloudDoc(req, fileCallback);
    }

    @Override
    public void deleteContents(List<String> list, String path, String cloudID, FamilyCallback<DeleteContentsRsp> fileCallback) {
        DeleteContentsReq req = new DeleteContentsReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Catalog type 3 and cloud type 1 match the codes set in getFileDownLoadURL and
        // queryContentList, so change them together.
        req.setCatalogType(3);
        req.setCloudID(cloudID);
        req.setCloudType(1);
        // The list goes into the request unchanged. A null or empty list is not filtered here.
        req.setContentIDList(list);
        req.setPath(path);
        TvLogger.d("DeleteContentsReq: " + req.toString());
        FamilyAlbumApi.deleteContents(req, fileCallback);
    }

    @Override
    public void getFileDownLoadURL(String cloudID, String contentID, String path, FamilyCallback<GetFileDownloadRsp> fileCallback) {
        GetFileDownloadReq req = new GetFileDownloadReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setContentID(contentID);
        req.setPath(path);
        // TextUtils.isEmpty is true for both null and "". So a null or "" cloudID becomes the
        // cached family cloud's ID, while a value such as "abc" is kept. The fallback needs
        // FamilyCloudCache to hold a family cloud at call time.
        cloudID = TextUtils.isEmpty(cloudID) ? FamilyCloudCache.getFamilyCloud().getCloudID() : cloudID;
        req.setCloudID(cloudID);
        req.setCloudType(1);
        req.setCatalogType(3);
        // This method logs through android.util.Log under its own tag, unlike the other methods,
        // which use TvLogger.
        Log.d("PreviewActivit",req.toString());
        FamilyAlbumApi.getFileDownLoadURL(req,fileCallback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        // Delegates to NetworkUtil and answers for the given context at the moment of the call.
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryContentList(String cloudId, String id, PageInfo pageInfo, FamilyCallback<QueryContentListRsp> queryContentListRspFamilyCallback) {
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryContentListReq.setCloudID(cloudId);
        queryContentListReq.setCatalogID(id);
        queryContentListReq.setCatalogType(3);
        queryContentListReq.setCloudType(1);
        // The page info is passed through unchanged, so the caller controls which page and how
        // many items are asked for.
        queryContentListReq.setPageInfo(pageInfo);
        // Sort direction is fixed at 1, and this request is sent through the V3 listing call
        // without being logged first.
        queryContentListReq.setSortDirection(1);
        FamilyAlbumApi.queryContentListV3(queryContentListReq, queryContentListRspFamilyCallback);
    }
}
