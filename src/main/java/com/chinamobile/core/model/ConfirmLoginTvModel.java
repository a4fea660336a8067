package com.chinamobile.core.model;

import android.content.Context;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.request.AutoLoginReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AutoLoginRsp;

import retrofit2.Callback;

/**
 * 扫码登录电视：把电视的设备号、当前家庭和已保存的 token 交给 autoLogin
 */
public class ConfirmLoginTvModel {

    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    /**
     * channelSrc 和 mmSource 是电视端的来源，请求体里没有对应字段，只记日志
     */
    public void confirmLoginTv(FamilyAlbumLoginInfo loginInfo, String guid, String channelSrc, String mmSource,
                               FamilyCloud familyCloud, Callback<AutoLoginRsp> callback) {
        AutoLoginReq req = new AutoLoginReq();
        req.setCommonAccountInfo(new CommonAccountInfo(loginInfo.getAccount(), "1"));
        req.setGuid(guid);
        req.setToken(SharedPreferenceFamilyUtil.getString("fasdk_token", ""));
        if (familyCloud != null) {
            req.setCloudID(familyCloud.getCloudID());
        }
        TvLogger.d("AutoLoginReq: " + req + " channelSrc:" + channelSrc + " mmSource:" + mmSource);
        FamilyAlbumCore.getInstance().getRepository().autoLogin(req, callback);
    }
}
