/*
 * Sends a notice that the current user uploaded items to a family album. pushMessage builds a
 * PushMessageReq from the cached family album, the shared account info and the saved user
 * nickname, then hands it to FamilyAlbumApi with the caller's callback. When FamilyCloudCache
 * holds no album, nothing is sent and the callback is never invoked.
 */
package com.chinamobile.fakit.business.cloud.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fahjq.NetworkUtil;
import com.chinamobile.fakit.common.base.IBaseModel;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.UserInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.PushMessageReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class PushMessageModel implements IBaseModel {

    /**
     * 当前没有家庭相册时返回true，此时不调用相关接口
     */
    private boolean checkCloudID() {
        return FamilyCloudCache.getFamilyCloud() == null;

    }

    public void pushMessage(String albumName, String unit, String msgType, String
            catalogID, int total, List<String> contentIDs, Callback<PushMessageRsp> callback) {
        // The early return skips the request entirely, so a caller waiting on the callback gets no
        // success or failure.
        if (checkCloudID()) {
            return;
        }

        PushMessageReq pushMessageReq = new PushMessageReq();
        pushMessageReq.setClientID("");
        pushMessageReq.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());

        pushMessageReq.setMessageType(msgType);
        // The nickname comes from the object stored under "fasdk_user_info", which
        // CreateFamilyCloudPresenter.getUserInfo writes after a successful user-info query.
        UserInfo userInfo = SharedPreferenceFamilyUtil.getObject("fasdk_user_info",
                UserInfo.class);
        Map conditions = new HashMap<>();
        conditions.put("catalogID", catalogID);
        // This is the same cache the guard above checked, so the cloud ID belongs to the album
        // currently selected on this device.
        conditions.put("cloudID", FamilyCloudCache.getFamilyCloud().getCloudID());
        conditions.put("contentIDs", contentIDs);
        conditions.put("msgTitle", userInfo.getNickname());
        // For example, album "Trip", total 3 and unit "张" give the text 在《Trip》上传了3张.
        conditions.put("msgCnt", "在《" + albumName + "》上传了" + total + unit);
        pushMessageReq.setConditions(conditions);

        TvLogger.d("pushMessageReq: " + pushMessageReq.toString());
        FamilyAlbumApi.pushMessage(pushMessageReq, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }
}
