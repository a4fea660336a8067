/*
 * Contract for the message feature's network calls: listing feed entries, in two variants, listing
 * invitation messages, acting on a request message, listing the content of one feed entry, and
 * fetching a viewing URL for a file. Every method returns nothing and reports its outcome
 * asynchronously through the supplied FamilyCallback. The network-availability check comes from
 * IBaseModel, which the implementation overrides.
 */
package com.chinamobile.fakit.business.message.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.DealRequestMsgRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicContentListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryDynamicInfoListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgRsp;

public interface IMessageModel extends IBaseModel {

    void queryDynamicInfoList(PageInfo pageInfo, FamilyCallback<QueryDynamicInfoListRsp> listener);

    void queryDynamicInfoListV2(PageInfo pageInfo, FamilyCallback<QueryDynamicInfoListRsp> listener);

    void queryInvitationMsg(String cloudID, PageInfo pageInfo, FamilyCallback<QueryInvitationMsgRsp> listener);

    /**
     * Unlike the other calls, the caller passes the account info explicitly, and actionType is
     * forwarded unchanged.
     */
    void dealRequestMsg(CommonAccountInfo commonAccountInfo, String msgID, String cloudID, int actionType, FamilyCallback<DealRequestMsgRsp> listener);

    void queryDynamicContentList(String cloudID, String dynamicID, PageInfo pageInfo, FamilyCallback<QueryDynamicContentListRsp> listener);

    /**
     * catalogType is passed through to the request; callers choose its value.
     */
    void getFileWatchURL(String contentId, String midthumbnailUrl, String cloudId, int catalogType, FamilyCallback<GetFileWatchURLRsp> listener);
}
