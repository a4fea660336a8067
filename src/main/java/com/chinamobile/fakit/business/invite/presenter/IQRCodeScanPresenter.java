/*
 * Steps a QR-code scan flow calls on its presenter: query the invitation message, query the member
 * relation and confirm the invitation for a cloud.
 */
package com.chinamobile.fakit.business.invite.presenter;

import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public interface IQRCodeScanPresenter {
    void queryInvitationMsgInfo(String invitationCode, String cloudID);
    void queryMemberRelation(CommonAccountInfo commonAccountInfo, String cloudID);
    void confirmInvitation(CommonAccountInfo commonAccountInfo, String cloudID);
}
