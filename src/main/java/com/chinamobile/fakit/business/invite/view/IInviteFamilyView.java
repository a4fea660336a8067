/*
 * View contract for an invite-family screen: loading control, invitation success and failure, a
 * photo-member add result, a no-network state, and results of the WeChat invitation path.
 */
package com.chinamobile.fakit.business.invite.view;

import com.chinamobile.fakit.common.base.IBaseView;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;

public interface IInviteFamilyView extends IBaseView
{
    void showLoadView(String msg);

    void hideLoadView();

    void inviteFamilyMemberSuccess(InviteFamilyMemberRsp rsp);

    void inviteFamilyMemberFail(String msg);

    void addPhotoMemberSuccess(AddCloudMemberRsp bean);

    void showNotNetView();

    void addPhotoMemberWithWechatSuccess(String encodeWxPath, String msgId, int validePeriod);
    void addPhotoMemberWithWechatFailed();
}
