/*
 * Declares the network calls behind accepting an invitation from a scanned QR code. They fetch the
 * invitation message by id and scene type, check the account's membership of a cloud by its id,
 * and confirm an invitation code. Each call returns nothing and reports through the given Retrofit
 * callback.
 */
package com.chinamobile.fakit.business.invite.model;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.response.ConfirmInvitationRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryMemberRelationRsp;

import retrofit2.Callback;

public interface IQRCodeScanInviteModel {

    void queryInvitationMsgInfo(String msgId, String sceneType, Callback<QueryInvitationMsgInfoRsp> callback);

    void queryMemberRelation(CommonAccountInfo commonAccountInfo,
                             String cloudId,
                             Callback<QueryMemberRelationRsp> callback);

    void confirmInvitation(CommonAccountInfo commonAccountInfo, String invitationCode, Callback<ConfirmInvitationRsp> callback);
}
