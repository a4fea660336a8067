/*
 * Request body for a notify SMS, written as sendNotifySMS with all fields nested under a
 * sendNotifySMSReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.imessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "sendNotifySMS", strict = false)
public class SendNotifySMSReq {

	@Element(name="account", required = false)
	@Path(value = "sendNotifySMSReq")
	public String account;

	/**
	 * type is a primitive int, so it is always sent, as 0 if never assigned.
	 */
	@Element(name="type", required = false)
	@Path(value = "sendNotifySMSReq")
	public int type;
	
	/**
	 * Each phone number becomes an item element inside recvMSISDN.
	 */
	@ElementArray(name="recvMSISDN", entry="item", required=false)
	@Path("sendNotifySMSReq")
	public String[] recvMSISDN;

	@Element(name="linkID", required = false)
	@Path(value = "sendNotifySMSReq")
	public String linkID;

}
