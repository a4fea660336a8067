/*
 * Holds an invitation code, an invitation link and a validity period as three private fields with
 * plain getters and setters and no checks; the strings are null and validePeriod is 0 until they
 * are set.
 */
package com.chinamobile.core.bean.json.response;

/**
 * 获取微信邀请码response
 */
public class WechatInvitationRsp extends BaseRsp {
	private String invitationCode; // 邀请码
	private String invitationURL; // 邀请链接
	private int validePeriod; // 有效天数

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
