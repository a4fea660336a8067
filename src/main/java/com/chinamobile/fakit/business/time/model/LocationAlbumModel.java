/*
 * Builds location-album request objects and passes each one to FamilyAlbumApi, which answers
 * through the caller's callback. Nothing is stored between calls. Every request gets its account
 * info from getCommonAccountInfo. Optional province and city values are set only when they are
 * non-empty. The connectivity check is delegated to NetworkUtil.
 */
package com.chinamobile.fakit.business.time.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudCityReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudRegionReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryRegionContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudRegionRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;

import retrofit2.Callback;

public class LocationAlbumModel implements ILocationAlbumModel {
    /**
     * Wraps the account in a new CommonAccountInfo with the fixed account type "1", so each
     * request gets its own object.
     */
    public CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo accountInfo = new CommonAccountInfo();
        accountInfo.setAccount(account);
        accountInfo.setAccountType("1");
        return accountInfo;
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryCloudRegion(String userAccount, String cloudID, String country, String province, Callback<QueryCloudRegionRsp> callBack) {
        QueryCloudRegionReq queryCloudRegionReq = new QueryCloudRegionReq();
        queryCloudRegionReq.commonAccountInfo = getCommonAccountInfo(userAccount);
        queryCloudRegionReq.cloudID = cloudID;
        queryCloudRegionReq.country = country;
        // Unlike the city and content queries, province is copied here even when it is null or
        // empty.
        queryCloudRegionReq.province = province;
        FamilyAlbumApi.queryCloudRegion(queryCloudRegionReq, callBack);
    }

    @Override
    public void queryCloudCity(String userAccount, String cloudID, String country, String province, FamilyCallback<QueryCloudCityRsp> callBack) {
        QueryCloudCityReq queryCloudCityReq = new QueryCloudCityReq();
        queryCloudCityReq.commonAccountInfo = getCommonAccountInfo(userAccount);
        queryCloudCityReq.cloudID = cloudID;
        queryCloudCityReq.country = country;
        // A null or empty province leaves the request field unset, so the request then carries
        // only the account, cloud ID and country.
        if (!TextUtils.isEmpty(province)) {
            queryCloudCityReq.province = province;
        }
        FamilyAlbumApi.queryCloudCity(queryCloudCityReq, callBack);
    }

    @Override
    public void queryRegionContent(int pageNum, String userAccount, String cloudID, String country, String province, String city, FamilyCallback<QueryRegionContentRsp> callBack) {
        // Paging is built from the constant 50 and the caller's pageNum, and the object ID is set
        // to null.
        PageInfo pageInfo = new PageInfo(50, pageNum);
        pageInfo.setObjectID(null);

        QueryRegionContentReq req = new QueryRegionContentReq();
        req.cloudID = cloudID;
        req.commonAccountInfo = getCommonAccountInfo(userAccount);
        req.country = country;
        if (!TextUtils.isEmpty(province)) {
            req.province = province;
        }
        // City follows the same rule as province: it is set only when non-empty.
        if (!TextUtils.isEmpty(city)) {
            req.city = city;
        }
        req.pageInfo = pageInfo;
        // Sort type "0" and direction "1" are fixed here, so callers cannot change the order of
        // the results.
        req.sortType = "0";
        req.sortDirection = "1";
        FamilyAlbumApi.queryRegionContent(req, callBack);
    }
}
