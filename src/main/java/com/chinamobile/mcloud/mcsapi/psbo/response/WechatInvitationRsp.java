/*
 * Extends BaseRsp with an invitation code, an invitation URL and an int validePeriod. The int
 * reads 0 when never set, so a zero can't be told apart from an absent value.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

public class WechatInvitationRsp extends BaseRsp{
	private String invitationCode;
	private String invitationURL;
	private int validePeriod;
	public String getInvitationCode() {
		return invitationCode;
	}
	public String getInvitationURL() {
		return invitationURL;
	}
	public int getValidePeriod() {
		return validePeriod;
	}
	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public void setInvitationURL(String invitationURL) {
		this.invitationURL = invitationURL;
	}
	public void setValidePeriod(int validePeriod) {
		this.validePeriod = validePeriod;
	}


}
