/*
 * Request body for a notify email, written as sendNotifyEmail with all fields nested under a
 * sendNotifyEmailReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.imessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "sendNotifyEmail", strict = false)
public class SendNotifyEmailReq {
	
	@Element(name="account", required = false)
	@Path(value = "sendNotifyEmailReq")
	public String account;

	/**
	 * type is a primitive int, so it is always written, as 0 when unset.
	 */
	@Element(name="type", required = false)
	@Path(value = "sendNotifyEmailReq")
	public int type;

	/**
	 * Each recipient address is written as an item element inside recvEmail.
	 */
	@ElementArray(name="recvEmail", entry="item", required = false)
	@Path(value = "sendNotifyEmailReq")
	public String[] recvEmail;

	@Element(name="linkID", required = false)
	@Path(value = "sendNotifyEmailReq")
	public String linkID;
}
