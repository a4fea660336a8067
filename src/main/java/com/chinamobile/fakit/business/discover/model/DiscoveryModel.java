/*
 * Wraps the discovery screen's server queries. Each method builds a request, stamps it with the
 * common account info from UserInfoHelper, sets the query fields, logs it and passes it to the
 * matching FamilyAlbumApi call. Nothing is returned, so results and errors reach the caller only
 * through the callback passed in. The class holds no state of its own, so its calls may come in
 * any order. queryFamilyCloud and queryTemplateContent are not declared in IDiscoveryModel, so
 * they can be reached only through the concrete type.
 */
package com.chinamobile.fakit.business.discover.model;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.core.bean.json.request.QueryAIClassReq;
import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryAiAlbumClassReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryCloudCityReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryServiceCfgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryTemplateContentReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryTimeTemplateReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryFamilyCloudRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTemplateContentRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SysCfgRsp;

import retrofit2.Callback;

public class DiscoveryModel implements IDiscoveryModel {
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void queryAIClass(int pageNum, String cloudID, Callback<QueryAIClassRsp> callback) {
        // 创建请求参数
        QueryAIClassReq reqBody = new QueryAIClassReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());

        // 设置分页信息
        PageInfo pageInfo = new PageInfo(50, pageNum);
        // Both queryAIClass overloads clear the object ID before the request is sent.
        pageInfo.setObjectID(null);

        reqBody.setPageInfo(pageInfo);

        reqBody.setCloudID(cloudID);

        TvLogger.d("queryAIClass" + " reqBody " + reqBody.toString());

        FamilyAlbumApi.queryAIClass(reqBody, callback);
    }

    @Override
    public void queryCloudCity(String cloudID, String country, String province, FamilyCallback<QueryCloudCityRsp> callback) {
        QueryCloudCityReq reqBody = new QueryCloudCityReq();
        // This request is filled through public fields rather than setters, unlike the other
        // requests built here.
        reqBody.commonAccountInfo = UserInfoHelper.getCommonAccountInfo();

        reqBody.cloudID = cloudID;
        reqBody.country = country;
        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves
        // province at whatever the new request already holds.
        if (!TextUtils.isEmpty(province)) {
            // province 仅在非空时传入
            reqBody.province = province;
        }
        FamilyAlbumApi.queryCloudCity(reqBody, callback);
    }

    /**
     * The caller's PageInfo is sent as given, with no change to its object ID.
     */
    public void queryFamilyCloud(PageInfo pageInfo, FamilyCallback<QueryFamilyCloudRsp> callback) {
        QueryAiAlbumClassReq reqBody = new QueryAiAlbumClassReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        reqBody.setPageInfo(pageInfo);
        TvLogger.d("queryFamilyCloud:reqBody " + reqBody.toString());
        FamilyAlbumApi.queryFamilyCloud(reqBody, callback);
    }

    @Override
    public void queryServiceCfg(String cloudID, String cfgType, FamilyCallback<SysCfgRsp> callback) {
        QueryServiceCfgReq reqBody = new QueryServiceCfgReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        reqBody.setCloudID(cloudID);
        reqBody.setCfgType(cfgType);
        TvLogger.d("queryServiceCfg" + " reqBody " + reqBody);

        FamilyAlbumApi.getServiceCfg(reqBody, callback);
    }

    public void queryTemplateContent(String cloudID, int pageNum, String templateId, int contType, FamilyCallback<QueryTemplateContentRsp> callback) {
        QueryTemplateContentReq reqBody = new QueryTemplateContentReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        reqBody.setCloudID(cloudID);
        reqBody.setTemplateID(templateId);
        reqBody.setContType(contType);
        // The page info comes from the request itself, so only its page number changes and its
        // other paging values stay as the request created them.
        reqBody.getPageInfo().setPageNum(pageNum);

        TvLogger.d("queryTemplateContent" + ":reqBody " + reqBody.toString());

        FamilyAlbumApi.queryTemplateContent(reqBody, callback);
    }

    @Override
    public void queryTimeTemplate(String cloudID, int pageNum, FamilyCallback<QueryTimeTemplateRsp> callback) {
        QueryTimeTemplateReq reqBody = new QueryTimeTemplateReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // As in queryTemplateContent, only the page number of the request's own page info is set.
        reqBody.getPageInfo().setPageNum(pageNum);
        reqBody.setCloudID(cloudID);

        TvLogger.d("queryTimeTemplate" + " reqBody " + reqBody);

        FamilyAlbumApi.queryTimeTemplate(reqBody, callback);
    }

    @Override
    public void queryAIClass(PageInfo pageInfo, String cloudID, Callback<QueryAIClassRsp> callback) {
        QueryAIClassReq reqBody = new QueryAIClassReq();
        reqBody.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // This overload writes null into the caller's own PageInfo object, so the caller sees that
        // change after the call returns.
        pageInfo.setObjectID(null);
        reqBody.setPageInfo(pageInfo);
        reqBody.setCloudID(cloudID);
        TvLogger.d("queryAIClass" + " reqBody " + reqBody.toString());
        FamilyAlbumApi.queryAIClass(reqBody, callback);
    }
}
