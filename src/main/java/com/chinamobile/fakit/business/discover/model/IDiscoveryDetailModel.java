/*
 * Contract for the discovery detail data source: one recommendation query, plus the network check
 * that implementations override from IBaseModel.
 */
package com.chinamobile.fakit.business.discover.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.TimeSection;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRecommendRsp;

public interface IDiscoveryDetailModel extends IBaseModel{

    /**
     * Returns nothing; the response or error arrives only through the callback.
     */
    void queryRecommend(String cloudID, TimeSection timeSection, PageInfo pageInfo, FamilyCallback<QueryRecommendRsp> callback);

}
