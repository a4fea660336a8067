/*
 * Declares the AR game network operations that ARGameactivityModel implements. Each one is
 * asynchronous and delivers its result through a Retrofit Callback, not a return value. The
 * network check comes from IBaseModel.
 */
package com.chinamobile.fakit.business.familyparadise.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.mcloud.mcsapi.psbo.request.UploadArGiftReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArGiftsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryArListRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadArGiftRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.UploadEventRsp;

import retrofit2.Callback;

public interface IARGameactivityModel extends IBaseModel {
    /**
     * Callers pass paging values for the gift query.
     */
    void queryArGifts( String activityId,String itemId, String account, int pageIndex, int pageSize,
                       Callback<QueryArGiftsRsp> callback);
    void queryArList(String account , Callback<QueryArListRsp> callback);
    void uploadArGift( UploadArGiftReq uploadArGiftReq,
                       Callback<UploadArGiftRsp> callback);

    /**
     * The status and version are sent with the event as given.
     */
    void uploadEvent(String activityId, String itemId, String account, String guid,
                     int status, String version,
                     Callback<UploadEventRsp> callback);
}
