/*
 * Request body for the KlCode lookup, built on BaseJsonBean, with a channel source, an encrypted
 * code and an encrypted invitee phone. The fields are public and also exposed through getters and
 * setters, so both routes read and write the same values.
 */
package com.chinamobile.mcloud.mcsapi.market.showKlCode;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

public class ShowKlCodeReq extends BaseJsonBean {
    /**
     * 渠道号
     */
    public String channelSrc;
    /**
     * 加密的口令码
     */
    public String encryptKlCode;
    /**
     * 输入邀请码时，加密传递邀请码（手机号）
     */
    public String invitedPhone;

    public String getChannelSrc() {
        return channelSrc;
    }

    public String getEncryptKlCode() {
        return encryptKlCode;
    }

    public String getInvitedPhone() {
        return invitedPhone;
    }

    public void setChannelSrc(String channelSrc) {
        this.channelSrc = channelSrc;
    }

    public void setEncryptKlCode(String encryptKlCode) {
        this.encryptKlCode = encryptKlCode;
    }

    public void setInvitedPhone(String invitedPhone) {
        this.invitedPhone = invitedPhone;
    }

}
