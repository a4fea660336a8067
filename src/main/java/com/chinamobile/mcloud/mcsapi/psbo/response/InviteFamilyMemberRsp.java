/*
 * Response bean that exposes an invitation code, an invitation link and a validity period as
 * public string fields.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class InviteFamilyMemberRsp extends BaseRsp {
    /**
     * 邀请码
     */
    public String invitationCode;
    /**
     * 邀请方链接
     */
    public String invitationURL;
    /**
     * 有效期
     */
    public String validePeriod;
}
