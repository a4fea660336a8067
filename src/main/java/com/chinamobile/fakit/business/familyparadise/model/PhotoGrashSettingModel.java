/*
 * Builds family cloud and cloud photo queries for the current account from UserInfoHelper. The
 * requests go to FamilyAlbumApi, which reports back through the caller's FamilyCallback. Both
 * queries ask only for the first page, with a page size of 99.
 */
package com.chinamobile.fakit.business.familyparadise.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudPhotoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudPhotoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;

public class PhotoGrashSettingModel {
    /**
     * An empty or null cloud ID leaves the request's cloud ID unset rather than sending an empty
     * value.
     */
    public void QueryFamilyCloud(String cl, FamilyCallback<QueryFamilyCloudRsp> callback) {
        QueryFamilyCloudReq req = new QueryFamilyCloudReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        if (!TextUtils.isEmpty(cl)) {
            req.setCloudID(cl);
        }
        PageInfo pageInfo = new PageInfo();
        // Only the first page of up to 99 clouds is requested; later pages are never fetched here.
        pageInfo.setPageSize(99);
        pageInfo.setPageNum(1);
        req.setPageInfo(pageInfo);
        FamilyAlbumApi.queryFamilyCloudNew(req, callback);
    }

    public boolean isNetWorkConnected(Context context) {
        // Passes on NetworkUtil's answer without change.
        if (NetworkUtil.isNetWorkConnected(context)) {
            return true;
        }
        return false;
    }

    public void queryAlbum(String cl, FamilyCallback<QueryCloudPhotoRsp> callback) {
        // Returns without calling the API when the cloud ID is empty, so the callback is never
        // invoked and the caller gets no reply.
        if (TextUtils.isEmpty(cl)) {
            return;
        }
        QueryCloudPhotoReq req = new QueryCloudPhotoReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cl);
        req.setPageInfo(new PageInfo(99, 1));
        req.setPhotoType(99);
        // Logs the full request text before sending it.
        TvLogger.d("queryPhotoDir Req: \n" + req.toString());
        FamilyAlbumApi.queryCloudPhoto(req, callback);
    }
}
