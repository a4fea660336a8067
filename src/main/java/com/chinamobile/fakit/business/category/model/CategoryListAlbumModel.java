/*
 * Sends the two category queries for a cloud album. getCategoryList builds a signed request: a map
 * of cloudId and a text form of the account info is signed by SignUtil into the CMS-SIGN header.
 * It adds fixed client, device-info and Basic authorization headers, then passes the headers and
 * request to FamilyAlbumApi with a Retrofit callback. queryThingsClass sends an unsigned request
 * for the first page of things classes through a FamilyCallback. Both read the account from
 * FamilyAlbumCore login info at call time and tag it with account type "1".
 */
package com.chinamobile.fakit.business.category.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.constant.Params;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.util.string.Base64;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.business.category.utils.SignUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListReq;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryThingsClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsClassRsp;

import java.util.HashMap;

import retrofit2.Callback;

public class CategoryListAlbumModel implements ICategoryListAlbumModel {


    /**
     * Builds "Basic " plus Base64 of "ph5:account:token" from the current session. It yields ""
     * when there is no session or either value is empty.
     */
    private String getAuthorization() {
        LoginSession session = (LoginSession) FamilyAlbumCore.getInstance().getSessionManager().getSession();
        String account = "";
        String token = "";
        if (session != null) {
            account = session.getAccount();
            token = session.getToken();
        }
        String authorization = "";

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            String digest = "ph5" + ":" + account + ":" + token;
            authorization = "Basic " + Base64.encode(digest.getBytes());
        }
        return authorization;
    }

    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }

    /**
     * The request body, the signed parameter map and the headers are built separately. A field
     * added to the body is not covered by CMS-SIGN unless it is also put in queryParamsMap.
     */
    @Override
    public void getCategoryList(String cloudId, Callback<QueryCatagoryListRsp> callback) {
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        QueryCatagoryListReq queryCatagoryListReq = new QueryCatagoryListReq();
        queryCatagoryListReq.setCommonAccountInfo(getCommonAccountInfo(account));
        queryCatagoryListReq.setCloudId(cloudId);
        // The signature is computed over only these two entries: cloudId and the account text
        // below.
        HashMap<String, String> queryParamsMap = new HashMap<>();
        queryParamsMap.put("cloudId", cloudId);
        // The account info is rendered as text for signing. For account "abc" this gives
        // "{account=abc&accountType=1}", whose type matches what getCommonAccountInfo puts in the
        // body.
        String commonAccountInfo = "{account=" + account + "&accountType=1}";
        queryParamsMap.put("commonAccountInfo", commonAccountInfo);
        HashMap<String, String> headerParamsMap = new HashMap<>();
        // 验签 认证
        headerParamsMap.put("CMS-SIGN", SignUtil.signWithPlainText(queryParamsMap));

        // The client code is the fixed string "003".
        headerParamsMap.put("CMS-CLIENT", "003");
        headerParamsMap.put("x-DeviceInfo", Params.xDeviceInfo);
        // This may be "" when no session exists; the header is still sent in that case.
        headerParamsMap.put("Authorization", getAuthorization());

        FamilyAlbumApi.getCategoryList(headerParamsMap, queryCatagoryListReq, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryThingsClass(String cloudId, FamilyCallback<QueryThingsClassRsp> callback) {
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();

        QueryThingsClassReq req = new QueryThingsClassReq();
        req.setCommonAccountInfo(this.getCommonAccountInfo(account));
        req.setCloudID(cloudId);

        // Asks for page 1 with a page size of 100, so a single call returns at most the first 100
        // classes.
        PageInfo pageInfo = new PageInfo(100, 1);
        req.setPageInfo(pageInfo);

        FamilyAlbumApi.queryThingsClass(req, callback);
    }
}
