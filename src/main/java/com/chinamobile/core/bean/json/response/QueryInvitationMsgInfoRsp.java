/*
 * Reply carrying a single InvitationMsg, which is null until setInvitationMsg is called.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.InvitationMsg;

public class QueryInvitationMsgInfoRsp extends BaseRsp{
	private InvitationMsg invitationMsg;

	public InvitationMsg getInvitationMsg() {
		return invitationMsg;
	}

	public void setInvitationMsg(InvitationMsg invitationMsg) {
		this.invitationMsg = invitationMsg;
	}
	
}
