/*
 * Builds request objects for the message feature and passes each one to the matching
 * FamilyAlbumApi call, handing the caller's FamilyCallback straight through so that results arrive
 * asynchronously. Most calls read the current account from UserInfoHelper at call time;
 * dealRequestMsg instead uses the account the caller supplies. The class keeps no state of its
 * own, so calls can be made in any order and repeated freely. Page info is optional in the three
 * paged feed queries and is only written when non-null. Otherwise the request keeps whatever
 * default its own type has.
 */
package com.chinamobile.fakit.business.message.model;

import android.content.Context;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.DealRequestMsgReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryDynamicInfoListReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryInvitationMsgReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DealRequestMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgRsp;

import java.util.ArrayList;
import java.util.List;

public class MessageModel implements IMessageModel {
    @Override
    public void queryDynamicInfoList(PageInfo pageInfo, FamilyCallback<QueryDynamicInfoListRsp> listener) {
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Sort mode 2 is used by both feed queries and by the content-list query, so changing it
        // here alone would make them differ.
        req.setSort(2);
        // A null pageInfo leaves the request's page settings untouched instead of overwriting them
        // with null.
        if (pageInfo != null) {
            req.setPageInfo(pageInfo);
        }
        FamilyAlbumApi.queryDynamicInfoList(req, listener);
    }

    @Override
    public void queryDynamicInfoListV2(PageInfo pageInfo, FamilyCallback<QueryDynamicInfoListRsp> listener) {
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // V2 differs from the first query in restricting results to the fixed type codes 2 through
        // 6 and in calling the V2 endpoint; the list is rebuilt on each call.
        List<Integer> dynamicTypeList = new ArrayList<>(5);
        dynamicTypeList.add(2);
        dynamicTypeList.add(3);
        dynamicTypeList.add(4);
        dynamicTypeList.add(5);
        dynamicTypeList.add(6);
        req.setDynamicTypeList(dynamicTypeList);
        req.setSort(2);
        if (pageInfo != null) {
            req.setPageInfo(pageInfo);
        }
        TvLogger.d("QueryDynamicInfoListReq: " + req.toString());
        FamilyAlbumApi.queryDynamicInfoListV2(req, listener);
    }

    @Override
    public void queryInvitationMsg(String cloudID, PageInfo pageInfo, FamilyCallback<QueryInvitationMsgRsp> listener) {
        QueryInvitationMsgReq req = new QueryInvitationMsgReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // Unlike the feed queries, pageInfo is written even when null.
        req.setPageInfo(pageInfo);
        TvLogger.d("QueryInvitationMsgReq: " + req.toString());
        FamilyAlbumApi.queryInvitationMsg(req, listener);
    }

    @Override
    public void dealRequestMsg(CommonAccountInfo commonAccountInfo, String msgID, String cloudID, int actionType, FamilyCallback<DealRequestMsgRsp> listener) {
        DealRequestMsgReq req = new DealRequestMsgReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setMsgID(msgID);
        req.setCloudID(cloudID);
        req.setActionType(actionType);
        TvLogger.d("DealRequestMsgReq: " + req.toString());
        FamilyAlbumApi.dealRequestMsg(req, listener);
    }

    /**
     * Reuses the feed-list request type and adds the cloud and entry IDs to it, then sends it to
     * the content-list endpoint.
     */
    @Override
    public void queryDynamicContentList(String cloudID, String dynamicID, PageInfo pageInfo, FamilyCallback<QueryDynamicContentListRsp> listener) {
        QueryDynamicInfoListReq req = new QueryDynamicInfoListReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudID);
        req.setSort(2);
        req.setDynamicID(dynamicID);
        if (pageInfo != null) {
            req.setPageInfo(pageInfo);
        }
        // Logs through LogUtilsFile, whereas the other methods log through TvLogger.
        LogUtilsFile.d("MessageModel", "QueryDynamicInfoListReq: " + req.toString());
        FamilyAlbumApi.queryDynamicContentList(req, listener);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        // Delegates to NetworkUtil; this is the check the presenters call before each request.
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void getFileWatchURL(String contentId, String midthumbnailUrl, String cloudId, int catalogType, FamilyCallback<GetFileWatchURLRsp> listener) {
        GetFileWatchURLReq req = new GetFileWatchURLReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setContentID(contentId);
        // The caller's mid-size thumbnail URL is sent as the request's path field.
        req.setPath(midthumbnailUrl);
        req.setCloudID(cloudId);
        // Cloud type is fixed at 1 and the tree-info switch is sent as the string "1"; only
        // contentId, the path, cloudId and catalogType vary per call.
        req.setCloudType(1);
        req.setCatalogType(catalogType);
        req.setTreeInfoSwitch("1");
        FamilyAlbumApi.getFileWatchURLV2(req, listener);
    }
}
