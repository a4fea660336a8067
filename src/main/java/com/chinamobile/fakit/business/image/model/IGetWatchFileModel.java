/*
 * Contract for fetching a watch-file URL: the caller builds the GetWatchFileURLReq, and
 * GetWatchFileModel fills in the account and photo type before sending it.
 */
package com.chinamobile.fakit.business.image.model;

import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetWatchFileURLRsp;

public interface IGetWatchFileModel extends IBaseModel {
    void getWatchFile(GetWatchFileURLReq request, FamilyCallback<GetWatchFileURLRsp> callback);

}
