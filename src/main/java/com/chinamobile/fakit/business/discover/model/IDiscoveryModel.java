/*
 * Contract for the discovery screen's data source. Each query returns nothing and reports its
 * result through the callback it is given.
 */
package com.chinamobile.fakit.business.discover.model;

import com.chinamobile.core.bean.json.response.QueryAIClassRsp;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryTimeTemplateRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.SysCfgRsp;

import retrofit2.Callback;

public interface IDiscoveryModel extends IBaseModel {

    /**
     * The two queryAIClass overloads differ only in paging. This one takes a page number, and the
     * other takes a full PageInfo. Both use a plain retrofit Callback instead of FamilyCallback.
     */
    void queryAIClass(int pageNum, String cloudID, Callback<QueryAIClassRsp> callback);

    void queryCloudCity(String cloudID, String country, String province, FamilyCallback<QueryCloudCityRsp> callback);

    void queryServiceCfg(String cloudID, String cfgType, FamilyCallback<SysCfgRsp> callback);

    void queryTimeTemplate(String cloudID, int pageNum, FamilyCallback<QueryTimeTemplateRsp> callback);

    void queryAIClass(PageInfo info, String cloudID, Callback<QueryAIClassRsp> callback);
}
