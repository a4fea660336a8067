/*
 * Data layer for family cloud albums. The VIP query builds a request and passes it to
 * FamilyAlbumApi. The result comes back only through the given Retrofit callback. Its network
 * check returns false for any context.
 */
package com.chinamobile.fakit.business.family.model;

import android.content.Context;

import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.request.QryClusterVIPReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QryClusterVIPRsp;

import retrofit2.Callback;

/**
 * 家庭云相册数据层
 */
public class FamilyAlbumModel implements IFamilyAlbumModel {

    @Override
    public boolean isNetWorkConnected(Context context) {
        return false;
    }

    @Override
    public void qryClusterVIP(String cloudId, Callback<QryClusterVIPRsp> stringCallback) {
        QryClusterVIPReq qryClusterVIPReq = new QryClusterVIPReq();
        // Account info is read from UserInfoHelper each time the query is made, so the request
        // carries the user currently cached there.
        qryClusterVIPReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        qryClusterVIPReq.setCloudID(cloudId);
        FamilyAlbumApi.qryClusterVIP(qryClusterVIPReq, stringCallback);
    }

}
