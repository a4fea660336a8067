/*
 * Builds the create-family-cloud request from the cached account info and the given name, and
 * hands it to the network API along with the caller's callback. It also exposes a
 * network-connectivity check so the presenter can decide before sending anything.
 */
package com.chinamobile.fakit.business.guide.model;

import android.content.Context;

import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.CreateFamilyCloudReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateFamilyCloudRsp;

public class GuideModel implements IGuideModel {
    @Override
    public void createFamilyCloud(String familyCloudName, FamilyCallback<CreateFamilyCloudRsp> callback) {
        //创建家庭云
        CreateFamilyCloudReq request = new CreateFamilyCloudReq();
        // The account info is taken from the user cache when the request is built, so it must
        // already be stored before this is called.
        request.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        request.setFamilyCloudName(familyCloudName);
        TvLogger.d("createFamilyCloudReq: " + request.toString());

        FamilyAlbumApi.createFamilyCloud(request, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);

    }

}
