/*
 * Builds the XML body for sending a share invitation, nesting ntfType and an InviteInfo inside an
 * inviteShareReq element.
 */
package com.chinamobile.mcloud.mcsapi.ose.ishare;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 邀请好友共享请求
 *
 */
@Root(name = "inviteShare", strict = false)
public class InviteShareReq {
	/** 通知类型 默认传1 收到回复为2 */
	@Path("inviteShareReq")
	@Element(name = "ntfType", required = false)
	public int ntfType;

	/**
	 * Left out when null; a primitive ntfType is still written, even without an invitation.
	 */
	@Path("inviteShareReq")
	@Element(name = "inviteInfo", required = false)
	public InviteInfo inviteInfo;

	@Override
	public String toString() {
		return "InviteShareReq [inviteInfo=" + inviteInfo + ", ntfType=" + ntfType + "]";
	}

}
