/*
 * Declares the location-album queries a presenter can make. The region query answers through a
 * plain Retrofit Callback, while the city query and the paged region-content query answer through
 * FamilyCallback. The network check comes from IBaseModel and is supplied by the implementation.
 */
package com.chinamobile.fakit.business.time.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudCityRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudRegionRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryRegionContentRsp;

import retrofit2.Callback;

public interface ILocationAlbumModel extends IBaseModel {
    void queryCloudRegion(String userAccount, String cloudID, String country, String province, Callback<QueryCloudRegionRsp> callBack);
    void queryCloudCity(String userAccount, String cloudID, String country, String province, FamilyCallback<QueryCloudCityRsp> callBack);
    void queryRegionContent(int pageNum, String userAccount, String cloudID, String country, String province, String city, FamilyCallback<QueryRegionContentRsp> callBack);
}
