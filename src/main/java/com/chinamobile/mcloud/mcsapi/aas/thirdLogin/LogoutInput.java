/*
 * Request body for logout, written as a root element whose four optional children always appear in
 * the order msisdn, userid, token, loginid, each as CDATA. Null fields are left out of the XML.
 */
package com.chinamobile.mcloud.mcsapi.aas.thirdLogin;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "msisdn", "userid", "token", "loginid"})
@Root(name = "root", strict = false)
public class LogoutInput
{
	// 注销手机号
	@Element(name = "msisdn", data = true, required = false)
	public String msisdn;

	// 域账号ID
	@Element(name = "userid", data = true, required = false)
	public String userid;

	// 域账号登录后台token
	@Element(name = "token", data = true, required = false)
	public String token;

	// 注销停留ID
	@Element(name = "loginid", data = true, required = false)
	public String loginid;

}
