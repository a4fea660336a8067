/*
 * Extends IBaseModel with a VIP query for a family cloud, whose result comes back through a
 * Retrofit callback instead of a return value.
 */
package com.chinamobile.fakit.business.family.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.psbo.response.QryClusterVIPRsp;

import retrofit2.Callback;

public interface IFamilyAlbumModel extends IBaseModel {

    /**
     * 查询家庭云VIP信息
     * @param familyId
     * @param stringCallback
     */
    public void qryClusterVIP(String familyId, Callback<QryClusterVIPRsp> stringCallback);
}
