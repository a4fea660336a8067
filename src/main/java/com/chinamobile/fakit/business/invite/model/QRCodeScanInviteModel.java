/*
 * Implements those calls by building the matching request object from the arguments and passing
 * it, with the caller's callback, to FamilyAlbumApi. It holds no fields, so one instance can serve
 * every call, and results reach the caller only through the callbacks.
 */
package com.chinamobile.fakit.business.invite.model;

import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.ConfirmInvitationReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryInvitationMsgInfoReq;
import com.chinamobile.mcloud.mcsapi.psbo.request.QueryMemberRelationReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.ConfirmInvitationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryMemberRelationRsp;

import retrofit2.Callback;

public class QRCodeScanInviteModel implements IQRCodeScanInviteModel {

    @Override
    public void confirmInvitation(CommonAccountInfo commonAccountInfo, String invitationCode, Callback<ConfirmInvitationRsp> callback) {
        // Account info and the scanned code go into one request; null arguments are passed on
        // unchecked.
        ConfirmInvitationReq req = new ConfirmInvitationReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setInvitationCode(invitationCode);
        FamilyAlbumApi.confirmInvitation(req,callback);
    }


    @Override
    public void queryInvitationMsgInfo(String msgID, String sceneType, Callback<QueryInvitationMsgInfoRsp> callback) {
        // Message id and scene type are copied as given, with no default when either is null.
        QueryInvitationMsgInfoReq req = new QueryInvitationMsgInfoReq();
        req.setMsgID(msgID);
        req.setSceneType(sceneType);
        FamilyAlbumApi.queryInvitationMsgInfo(req, callback);
    }

    @Override
    public void queryMemberRelation(CommonAccountInfo commonAccountInfo,
                                    String cloudId,
                                    Callback<QueryMemberRelationRsp> callback) {
        // The cloud id names the cloud whose membership is queried for this account.
        QueryMemberRelationReq req = new QueryMemberRelationReq();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setCloudID(cloudId);
        FamilyAlbumApi.queryMemberRelation(req,callback);
    }
}
