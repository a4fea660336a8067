/*
 * Sends a caller-built watch-file URL request after stamping it with the current account and a
 * fixed photo type; connectivity is checked separately through isNetWorkConnected.
 */
package com.chinamobile.fakit.business.image.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetWatchFileURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetWatchFileURLRsp;

public class GetWatchFileModel implements IGetWatchFileModel {
    @Override
    public void getWatchFile(GetWatchFileURLReq request, FamilyCallback<GetWatchFileURLRsp> callback) {
        // The caller's request object is changed in place: the owner account is replaced by the
        // current user's and photo type is set to "1" before logging, so the log shows exactly
        // what is sent.
        request.setOwnerAccountInfo(UserInfoHelper.getCommonAccountInfo());
        request.setPhotoType("1");

        TvLogger.d("GetWatchFileURLReq: " + request.toString());
        FamilyAlbumApi.getWatchFileUrl(request, callback);
    }


    @Override
    public boolean isNetWorkConnected(Context mContext) {
        return NetworkUtil.isNetWorkConnected(mContext);
    }
}
