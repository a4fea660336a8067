/*
 * Builds and sends two WeChat-related album requests and also offers a connectivity check. Each
 * request method stamps the current account from UserInfoHelper and sets the one identifier it is
 * given. It then hands the request and the caller's callback straight to FamilyAlbumApi, so
 * results and errors reach the caller only through that callback.
 */
package com.chinamobile.fakit.business.album.model;

import android.content.Context;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.request.AddPhotoMemberWithWechatReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.WechatInvitationReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddPhotoMemberWithWechatRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

public class AddPhotoMemberWithWechatModel implements IAddPhotoMemberWithWechatModel {


    @Override
    public void addPhotoMemberWithWechat(String photoID, FamilyCallback<AddPhotoMemberWithWechatRsp> callback) {
        AddPhotoMemberWithWechatReq req = new AddPhotoMemberWithWechatReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        // The photo ID passed in is the only per-call value; the account fields come from the
        // cached login account.
        req.setPhotoID(photoID);
        FamilyAlbumApi.addPhotoMemberWithWechat(req, callback);
    }

    @Override
    public void getInviteLink(String cloudId, FamilyCallback<WechatInvitationRsp> callback) {
        WechatInvitationReq req = new WechatInvitationReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setCloudID(cloudId);
        FamilyAlbumApi.wechatInvitation(req, callback);
    }

    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }
}
