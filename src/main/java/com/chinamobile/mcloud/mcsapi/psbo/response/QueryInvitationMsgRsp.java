/*
 * Response for a family cloud invitation query: a list of InvitationMsg entries and a total record
 * count, added to what BaseRsp holds.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.InvitationMsg;

import java.util.List;

public class QueryInvitationMsgRsp extends BaseRsp {
	// 家庭云邀请云列表
	private List<InvitationMsg> invitationMsgList;
	// 总记录数
	private Integer totalCount;

	public List<InvitationMsg> getInvitationMsgList() {
		return invitationMsgList;
	}

	/**
	 * totalCount is a boxed Integer, so this returns null when no count was set, unlike the int
	 * counts in the other list responses here.
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	public void setInvitationMsgList(List<InvitationMsg> invitationMsgList) {
		this.invitationMsgList = invitationMsgList;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
