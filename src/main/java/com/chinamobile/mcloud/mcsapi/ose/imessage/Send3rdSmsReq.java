/*
 * Request body for an SMS send identified by sender and tmplId, written as send3rdSms with its
 * fields nested under send3rdSmsReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.imessage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "send3rdSms", strict = false)
public class Send3rdSmsReq {

	@Element(name="sender", required = false)
	@Path(value = "send3rdSmsReq")
	public String sender;
	
	@Element(name="tmplId", required = false)
	@Path(value = "send3rdSmsReq")
	public String tmplId;
	
	/**
	 * Each array entry becomes an item element inside args, and likewise inside recvMSISDN; a null
	 * array is omitted entirely.
	 */
	@ElementArray(name="args", entry="item", required=false)
	@Path("send3rdSmsReq")
	public String[] args;

	@ElementArray(name="recvMSISDN", entry="item", required = false)
	@Path(value = "send3rdSmsReq")
	public String[] recvMSISDN;

}
