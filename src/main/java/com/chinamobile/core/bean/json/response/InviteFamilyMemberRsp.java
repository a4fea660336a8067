package com.chinamobile.core.bean.json.response;

/**
 * 邀请成员添加家庭云Rsp
 *
 */
public class InviteFamilyMemberRsp extends BaseRsp {

	// 邀请码
	public String invitationCode;

	// 邀请码有效时长
	public String validePeriod;

	// 邀请链接地址
	public String invitationURL;

}
