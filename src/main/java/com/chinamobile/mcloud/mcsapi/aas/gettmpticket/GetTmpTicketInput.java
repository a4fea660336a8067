/*
 * XML request for a login-free ticket. Simple XML writes msisdn and then token under root, each as
 * CDATA. Neither element sets required=false, so both are mandatory.
 */
package com.chinamobile.mcloud.mcsapi.aas.gettmpticket;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 描述：获取免登陆票据 输入
 * 
 */
@Root(name = "root", strict = false)
@Order(elements = { "msisdn", "token" })
public class GetTmpTicketInput {

	@Element(name = "msisdn", data = true)
	public String msisdn; // 手机号码

	@Element(name = "token", data = true)
	public String token; // 票据
}
