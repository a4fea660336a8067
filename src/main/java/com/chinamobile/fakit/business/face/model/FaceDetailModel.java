/*
 * Builds the request for one page of an AI category's content and hands it to the family album
 * network API, which answers through the caller's Retrofit callback. It also answers whether the
 * network is up. Account info is read from UserInfoHelper on every call rather than passed in, so
 * each request carries whatever account is cached at that moment.
 */
package com.chinamobile.fakit.business.face.model;

import android.content.Context;

import com.chinamobile.core.bean.json.request.QueryAIClassContentReq;
import com.chinamobile.core.bean.json.response.QueryAIClassContentRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;

import retrofit2.Callback;

public class FaceDetailModel implements IFaceDetailModel{

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * 查询AI分类类容
     *
     * @param classID
     * @param cloudID
     * @param pageInfo
     */
    @Override
    public void queryAIClassContent(String classID, String cloudID, PageInfo pageInfo, Callback<QueryAIClassContentRsp> callback) {
        QueryAIClassContentReq request = new QueryAIClassContentReq();
        request.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        request.setClassID(classID);
        request.setPageInfo(pageInfo);
        request.setCloudID(cloudID);
        // Sort type and direction are fixed here, not taken from the caller, so every page of a
        // category is requested in the same order.
        request.setSortType(0);
        request.setSortDirection(1);
        TvLogger.d(request);
        TvLogger.d("QueryAIClassContentReq " + request.toString());
        FamilyAlbumApi.queryAIClassContent(request,callback);
    }
}
