/*
 * View contract for a screen that queries an invitation message, confirms it and queries member
 * relation, with success and failure callbacks for each plus loading, error and no-network states.
 */
package com.chinamobile.fakit.business.invite.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryInvitationMsgInfoRsp;

public interface IQRCodeScanView extends IBaseView
{
    void showLoadingView(String msg);

    void hideLoadingView();

    void queryInvitationMsgInfoSuc(QueryInvitationMsgInfoRsp rsp);

    void queryInvitationMsgInfoFail(String msg);

    void confirmInvitationSuc();

    void showErrorView(String msg);

    void confirmInvitationFail(String invitationMsgStatusErroe);

    void queryMemberRelationSuc(int relation);

    void queryMemberRelationFail(String errorMsg);

    void showNotNetView();
}
