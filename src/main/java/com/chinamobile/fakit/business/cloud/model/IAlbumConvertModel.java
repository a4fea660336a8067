/*
 * Declares content-info lookups for album conversion: three callback overloads that add a catalog
 * ID and then an order type, plus a form that returns a call.
 */
package com.chinamobile.fakit.business.cloud.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentInfoRsp;

/**
 * 描述：云相册转换
 */
public interface IAlbumConvertModel extends IBaseModel {

    void queryContentInfo(String contentId, FamilyCallback<QueryContentInfoRsp> callback);

    void queryContentInfo(String catalogId, String contentId, FamilyCallback<QueryContentInfoRsp> callback);

    void queryContentInfo(String catalogId, String contentId, int orderType , FamilyCallback<QueryContentInfoRsp> callback);

    /**
     * Returns an ICommonCall for the caller to run instead of taking a callback, and takes no
     * catalog ID.
     */
    ICommonCall<QueryContentInfoRsp> queryContentInfoCall(String contentId, int orderType);
}
