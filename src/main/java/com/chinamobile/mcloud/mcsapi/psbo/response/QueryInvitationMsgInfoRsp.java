/*
 * Response carrying a single InvitationMsg on top of the BaseRsp fields; the field stays null
 * until setInvitationMsg is called.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;

public class QueryInvitationMsgInfoRsp extends BaseRsp {
	// 家庭云邀请信息
	private InvitationMsg invitationMsg;
	
	public InvitationMsg getInvitationMsg() {
		return invitationMsg;
	}

	public void setInvitationMsg(InvitationMsg invitationMsg) {
		this.invitationMsg = invitationMsg;
	}
	
}
