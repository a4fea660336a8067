/*
 * Reply to the login-free ticket request. It adds the ticket, user ID and passID to the AAS result
 * fields it inherits.
 */
package com.chinamobile.mcloud.mcsapi.aas.gettmpticket;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：获取免登陆票据 输出
 * 
 */
@Root(name = "root", strict = false)
public class GetTmpTicketOutput extends AasBaseOutput{

	/**
	 * All three elements are optional, so a reply that lacks one leaves that field null.
	 */
	@Element(name = "tmpTicket", required = false)
	public String tmpTicket; // 免登录票据
	
	@Element(name = "UID", required = false)
	public String UID; // user id
	
	@Element(name = "passID", required = false)
	public String passID;
}
