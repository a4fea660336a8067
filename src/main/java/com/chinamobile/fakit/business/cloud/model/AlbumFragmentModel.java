/*
 * Sends family-cloud photo queries. Each method builds a QueryCloudPhotoReq from the current
 * account info, the given cloud ID and a page description, logs it, and hands it with the caller's
 * callback to FamilyAlbumApi. The three query methods differ only in how the page is chosen.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;

public class AlbumFragmentModel implements IAlbumFragmentmodel{
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryCloudPhoto(String cloudId, int pageNum, FamilyCallback<QueryCloudPhotoRsp> successView){
        QueryCloudPhotoReq queryCloudPhotoReq=new QueryCloudPhotoReq();

        queryCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudId);
        // Passes the fixed value 99 together with the caller's pageNum to PageInfo.
        queryCloudPhotoReq.setPageInfo(new PageInfo(99,pageNum));
        TvLogger.d("queryCloudPhotoReq: "+queryCloudPhotoReq.toString());
        FamilyAlbumApi.queryCloudPhoto(queryCloudPhotoReq,successView);
    }

    /**
     * Same request as queryCloudPhoto, but with a fixed PageInfo(1, 1) instead of a
     * caller-supplied page.
     */
    public void queryOneCloudPhoto(String cloudId, String ownerAccount,FamilyCallback<QueryCloudPhotoRsp> successView){
        QueryCloudPhotoReq queryCloudPhotoReq=new QueryCloudPhotoReq();
        queryCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudId);
        queryCloudPhotoReq.setPageInfo(new PageInfo(1,1));
        TvLogger.d("queryCloudPhotoReq: "+queryCloudPhotoReq.toString());
        FamilyAlbumApi.queryCloudPhoto(queryCloudPhotoReq,successView);
    }

    /**
     * Passes the caller's PageInfo through unchanged, so page size and page number are entirely up
     * to the caller.
     */
    @Override
    public void queryCloudPhoto(String cloudId, PageInfo pageInfo, FamilyCallback<QueryCloudPhotoRsp> successView) {
        QueryCloudPhotoReq queryCloudPhotoReq = new QueryCloudPhotoReq();
        queryCloudPhotoReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        queryCloudPhotoReq.setCloudID(cloudId);
        queryCloudPhotoReq.setPageInfo(pageInfo);
        TvLogger.d("queryCloudPhotoReq: "+ queryCloudPhotoReq.toString());
        FamilyAlbumApi.queryCloudPhoto(queryCloudPhotoReq, successView);
    }
}
