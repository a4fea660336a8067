/*
 * Reply to the token refresh: the inherited AAS result fields plus the new token, its expiry and
 * an access token.
 */
package com.chinamobile.mcloud.mcsapi.aas.refreshToken;

import com.chinamobile.mcloud.mcsapi.aas.AasBaseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：免登陆ID票据刷新 输出
 * 
 */
@Root(strict = false)
public class TokenRefreshOutput extends AasBaseOutput{

	@Element(name = "token", required = false)
	public String token; // 票据

	/**
	 * A primitive int, so a reply without expiretime reads as 0.
	 */
	@Element(name = "expiretime", required = false)
	public int expiretime; // 过期时间

	@Element(name = "accessToken", required = false)
	public String accessToken; // 访问票据

	
	@Override
	public String toString() {
		// returnResult and desc are inherited from AasBaseOutput, and accessToken is left out of
		// this text.
		return "TokenRefreshOutput [resultCode=" + returnResult + ", desc=" + desc + ", token=" + token + ", expiretime="
				+ expiretime + "]";
	}	
}
