/*
 * Contract between the QR code invitation screen and its presenter: loading control, invitation
 * result callbacks, WeChat mini-program invitation callbacks and two error states.
 */
package com.chinamobile.fakit.business.invite.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;

public interface IFaInviteQRCode extends IBaseView
{
    void showLoadView(String msg);
    void hideLoadView();
    void inviteFamilyMemberSuccess(InviteFamilyMemberRsp rsp);
    void inviteFamilyMemberFail(String msg);
    void addPhotoMemberWithWechatFailed();
    void showNotNetView();
    void showEmptyView();
    void addPhotoMemberWithWechatSuccess(String encodeWxPath, String msgId, int validePeriod);
}
