/*
 * Contract for listing album categories. The deprecated getCategoryList answers through a Retrofit
 * callback, while queryThingsClass uses FamilyCallback. isNetWorkConnected is inherited from
 * IBaseModel.
 */
package com.chinamobile.fakit.business.category.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.esbo.content.QueryCatagoryListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryThingsClassRsp;

import retrofit2.Callback;

public interface ICategoryListAlbumModel extends IBaseModel {

    @Deprecated
    void getCategoryList(String cloudId, Callback<QueryCatagoryListRsp> callback);

    void queryThingsClass (String cloudID, FamilyCallback<QueryThingsClassRsp> callback);


}
