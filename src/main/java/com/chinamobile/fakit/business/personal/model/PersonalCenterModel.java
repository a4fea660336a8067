/*
 * Thin network layer for the personal-center screen. Each method either forwards a request the
 * caller built, or wraps the given account info in a new request. It then logs the request and
 * hands it, with the callback, to the shared album API. It keeps no state, so instances are
 * interchangeable, and every result arrives asynchronously through the callback.
 */
package com.chinamobile.fakit.business.personal.model;

import android.content.Context;
import android.util.Log;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAvailableBenefitReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryUserBenefitsReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.SetUserInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetUserInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryAvailableBenefitRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryUserBenefitsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SetUserInfoRsp;

/**
 * <p>description ：个人中心中接口</p>
 */
public class PersonalCenterModel implements IPersonalCenterModel {


    public PersonalCenterModel() {
    }

    @Override
    public void getUserInfo(GetUserInfoReq req, FamilyCallback<GetUserInfoRsp> callback) {
        // Logging calls toString on the request, so a null request throws here before any network
        // call is made.
        TvLogger.d("GetUserInfoReq: " + req.toString());
        FamilyAlbumApi.getUserInfo(req, callback);
    }

    @Override
    public void getVipInfo(CommonAccountInfo accountInfo, FamilyCallback<QueryUserBenefitsRsp> callback) {
        QueryUserBenefitsReq req = new QueryUserBenefitsReq();
        req.setCommonAccountInfo(accountInfo);
        TvLogger.d("QueryUserBenefitsReq: " + req.toString());
        FamilyAlbumApi.queryUserBenefits(req, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }


    @Override
    public void queryAvailableBenefit(String sku, CommonAccountInfo accountInfo, FamilyCallback<QueryAvailableBenefitRsp> callback) {
        QueryAvailableBenefitReq req = new QueryAvailableBenefitReq();
        // The sku argument goes into the cloud ID field; no separate sku field is set on this
        // request.
        req.setCloudID(sku);
        req.setCommonAccountInfo(accountInfo);
        // Unlike the other methods, this one logs through the platform logger under a fixed tag.
        Log.d("QueryAvailableBenefit",req.toString());
        FamilyAlbumApi.queryAvailableBenefit(req, callback);
    }

    @Override
    public void setUserInfo(SetUserInfoReq req, FamilyCallback<SetUserInfoRsp> callback) {
        // As with getUserInfo, the request must be non-null because it is logged before it is
        // sent.
        TvLogger.d("SetUserInfoReq: " + req.toString());
        FamilyAlbumApi.setUserInfo(req, callback);
    }
}
