/*
 * Issues family cloud requests: listing and creating clouds, a token check, and content-list
 * queries for the cached cloud or a given cloud. Each method fills a request with account info
 * from UserInfoHelper and hands it to FamilyAlbumApi with the caller's callback. The content-list
 * methods read the cloud ID from FamilyCloudCache. When no family cloud is cached they return
 * without sending a request or calling the callback, unless queryFamilyCloudCatalogPath is given a
 * cloud ID.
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
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryContentListReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public class FamilyCloudModel implements IFamilyCloudModel {
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 查询云相册列表
     *
     * @param pageInfo
     * @param successView
     */
    @Override
    public void queryFamilyCloud(PageInfo pageInfo, FamilyCallback<QueryFamilyCloudRsp> successView) {
        Log.i("wxp", "queryFamilyCloud");
        //查询页面信息
        QueryAiAlbumClassReq queryFamilyCloudReq = new QueryAiAlbumClassReq();
        // The request object is a QueryAiAlbumClassReq carrying only the account info and the
        // caller's page. No cloud ID is set, unlike the overload that takes cloudId.
        queryFamilyCloudReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryFamilyCloudReq.setPageInfo(pageInfo);
        Log.i("wxp", "queryFamilyCloud Req: " + queryFamilyCloudReq.toString());
        FamilyAlbumApi.queryFamilyCloud(queryFamilyCloudReq, successView);
    }

    /**
     * 创建云相册
     *
     * @param familyCloudName
     * @param successView
     */
    @Override
    public void createFamilyCloud(String familyCloudName, FamilyCallback<CreateFamilyCloudRsp> successView) {
        //创建云相册
        CreateFamilyCloudReq createFamilyCloudReq = new CreateFamilyCloudReq();
        createFamilyCloudReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        createFamilyCloudReq.setFamilyCloudName(familyCloudName);
        TvLogger.d("createFamilyCloudReq: " + createFamilyCloudReq.toString());
        FamilyAlbumApi.createFamilyCloud(createFamilyCloudReq, successView);
    }


    /**
     * 校验Token，结果不做处理
     *
     * @param context
     */
    @Override
    public void checkToken(Context context) {
        // Sends the same listing request with a one-item page, PageInfo(1, 1), which keeps the
        // response small since both handlers discard it.
        QueryAiAlbumClassReq req = new QueryAiAlbumClassReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setPageInfo(new PageInfo(1, 1));
        TvLogger.d("queryFamilyCloud Req: " + req.toString());
        // The success and failure handlers are empty, so neither outcome is reported and
        // checkToken gives its caller no result.
        FamilyAlbumApi.queryFamilyCloud(req, new FamilyCallback<QueryFamilyCloudRsp>() {
            @Override
            public void success(QueryFamilyCloudRsp rsp) {
            }
            @Override
            public void failure(McloudError error, Throwable e) {
            }
        });
    }

    /**
     * Without a cached family cloud this method returns before building a request, and successView
     * is never called, so a caller waiting on it gets nothing.
     */
    @Override
    public void queryContentList(FamilyCallback<QueryContentListRsp> successView) {
        //查询内容列表
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return;
        }
        // Only page number 1 is set; the page size stays whatever PageInfo's no-argument
        // constructor leaves.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setPageNum(1);
        QueryContentListReq queryContentListReq = new QueryContentListReq();
        queryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Calls getFamilyCloud again instead of reusing the value checked above, so the cache must
        // still hold a family cloud at this point.
        queryContentListReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        queryContentListReq.setCloudType(1);
        // Catalog type 2 separates this query from queryMoviePath and queryFamilyCloudCatalogPath,
        // which use catalog type 5 with a one-item page.
        queryContentListReq.setCatalogType(2);
        queryContentListReq.setCatalogID("");
        queryContentListReq.setPageInfo(pageInfo);
        queryContentListReq.setSortDirection(1);
        TvLogger.d("queryContentListReq: " + queryContentListReq.toString());
        FamilyAlbumApi.queryContentListV3(queryContentListReq, successView);
    }

    /**
     * 查询电影路径
     * @param successView
     */
    @Override
    public void queryMoviePath(FamilyCallback<QueryContentListRsp> successView) {
        //查询内容列表
        if (FamilyCloudCache.getFamilyCloud() == null) {
            return;
        }
        PageInfo pageInfo = new PageInfo(1, 1);
        QueryContentListReq mQueryContentListReq = new QueryContentListReq();
        mQueryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        mQueryContentListReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        mQueryContentListReq.setCloudType(1);
        mQueryContentListReq.setCatalogType(5);
        mQueryContentListReq.setCatalogID("");
        mQueryContentListReq.setPageInfo(pageInfo);
        mQueryContentListReq.setSortDirection(1);
        TvLogger.d("queryContentListReq: " + mQueryContentListReq.toString());
        FamilyAlbumApi.queryContentListV3(mQueryContentListReq, successView);
    }

    public void queryFamilyCloudCatalogPath(String cloudId, FamilyCallback<QueryContentListRsp> successview) {
        QueryContentListReq mQueryContentListReq = new QueryContentListReq();
        mQueryContentListReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // A null cloudId falls back to the cached family cloud, and if none is cached the method
        // returns without calling successview. A non-null cloudId is used exactly as given.
        if(cloudId==null) {
            if (FamilyCloudCache.getFamilyCloud() == null) {
                return;
            }
            mQueryContentListReq.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        }else {
            mQueryContentListReq.setCloudID(cloudId);
        }
        mQueryContentListReq.setCloudType(1);
        mQueryContentListReq.setCatalogType(5);
        mQueryContentListReq.setCatalogID("");
        mQueryContentListReq.setSortDirection(1);
        mQueryContentListReq.setPageInfo(new PageInfo(1,1));
        // Apart from how the cloud ID is chosen and the absence of a log line, this request
        // matches queryMoviePath's.
        FamilyAlbumApi.queryContentListV3(mQueryContentListReq, successview);
    }

    @Override
    public void queryFamilyCloud(String cloudId,PageInfo pageInfo, FamilyCallback<QueryFamilyCloudRsp> successView) {
        TvLogger.i("wxp", "queryFamilyCloud");
        //查询页面信息
        QueryAiAlbumClassReq queryFamilyCloudReq = new QueryAiAlbumClassReq();
        queryFamilyCloudReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryFamilyCloudReq.setPageInfo(pageInfo);
        // Same as the page-only queryFamilyCloud, but also sets cloudId on the request.
        queryFamilyCloudReq.setCloudID(cloudId);
        TvLogger.i("wxp", "queryFamilyCloud Req: " + queryFamilyCloudReq.toString());
        FamilyAlbumApi.queryFamilyCloud(queryFamilyCloudReq, successView);
    }
}
