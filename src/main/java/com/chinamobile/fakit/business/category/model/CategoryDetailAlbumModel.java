/*
 * Fetches one page of content from a things class in a cloud album. queryThingsContent reads the
 * logged-in account from FamilyAlbumCore at call time and wraps it with account type "1". It fixes
 * the page size at 50 and hands the request and the caller's callback to FamilyAlbumApi, so
 * results arrive only through that callback. getAuthorization builds a Basic credential from the
 * current session.
 */
package com.chinamobile.fakit.business.category.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.session.LoginSession;
import com.chinamobile.core.util.string.Base64;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryThingsContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsContentRsp;

public class CategoryDetailAlbumModel implements ICategoryDetailAlbumModel {
    /**
     * Returns "Basic " followed by the Base64 of "ph5:account:token" from the current
     * LoginSession. If there is no session, or either value is empty, it returns the empty string
     * instead.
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

        // Both parts must be non-empty; a missing account or token leaves the result as "".
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            String digest = "ph5" + ":" + account + ":" + token;
            authorization = "Basic " + Base64.encode(digest.getBytes());
        }
        return authorization;
    }

    private CommonAccountInfo getCommonAccountInfo(String account) {
        CommonAccountInfo commonAccountInfo = new CommonAccountInfo();
        commonAccountInfo.setAccount(account);
        // The account type is always the string "1" in requests built here.
        commonAccountInfo.setAccountType("1");
        return commonAccountInfo;
    }


    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }


    @Override
    public void queryThingsContent(String cloudID, String classID, int pageNo, int sortType
            , FamilyCallback<QueryThingsContentRsp> callback) {
        // The account is read on each call, so a request always carries whoever is logged in at
        // that moment.
        String account = FamilyAlbumCore.getInstance().getLoginInfo().getAccount();
        QueryThingsContentReq req = new QueryThingsContentReq();
        req.setCommonAccountInfo(getCommonAccountInfo(account));
        req.setCloudID(cloudID);
        // Page size is 50 and pageNo comes from the caller, so pageNo 3 asks for items 101–150.
        PageInfo pageInfo = new PageInfo(50, pageNo, null);
        req.setPageInfo(pageInfo);
        req.setSortType(sortType);
        req.setClassID(classID);

        // No response handling happens here; success and failure go straight to the caller's
        // callback.
        FamilyAlbumApi.queryThingsContent(req, callback);
    }


}
