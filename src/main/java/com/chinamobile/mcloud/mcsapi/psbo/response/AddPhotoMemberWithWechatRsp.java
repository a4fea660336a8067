/*
 * Response that adds an invitation code and an invitation URL to BaseRsp. Both stay null when the
 * reply omits them, so check isSuccess before using them.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class AddPhotoMemberWithWechatRsp extends BaseRsp {
    private String invitationCode    ;    //邀请码
    private String invitationURL    ;    //邀请URL

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getInvitationURL() {
        return invitationURL;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationURL(String invitationURL) {
        this.invitationURL = invitationURL;
    }
}
