/*
 * Request to refresh a login-free token: the account plus the user ID, token and client type, with
 * the last three written as CDATA sections.
 */
package com.chinamobile.mcloud.mcsapi.aas.refreshToken;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：免登陆ID票据刷新 输入
 * 
 */
@Root(name = "root", strict = false)
public class TokenRefreshInput {

	private static final String TAG = "TokenRefreshInput"; 
	
	@Element(name = "account", required = false)
	public String account; // 号码

	/**
	 * data=true wraps the value in CDATA, so characters such as < or & go out without escaping.
	 */
	@Element(name = "userid", data = true, required = false)
	public String userid; // 免登录ID

	@Element(name = "token", data = true, required = false)
	public String token; // Token
	
	@Element(name = "clienttype", data = true, required = false)
	public String clienttype; // 客户端类型

	@Override
	public String toString() {
		return "TokenRefreshInput [account=" + account + ", userid=" + userid + ", token=" + token + "]";
	}
}
