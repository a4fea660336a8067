/*
 * Request body for deleting out-links of an account, written as delOutLink with account and the
 * linkIDs array nested under delOutLinkReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "delOutLink", strict = false)
public class DelOutLinkReq {
    private static final int ACCOUNT_MAXLENGHT = 128;
	private static final int LIST_MAXLENGHT = 50;
	
	@Element(name= "account",required = false)
	@Path("delOutLinkReq")
	public String account;
	
	/**
	 * Each link ID is written as an item element inside linkIDs.
	 */
	@ElementArray(name = "linkIDs",entry="item", required = false)
	@Path("delOutLinkReq")
	public String[] linkIDs;
}
