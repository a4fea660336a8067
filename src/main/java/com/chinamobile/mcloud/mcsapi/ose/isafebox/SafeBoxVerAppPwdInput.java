/*
 * Root for verifying the safe-box app password; instead of using @Path it nests a separate
 * SafeBoxVerAppPwdReq object, whose fields Simple XML writes as the inner element.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 安全保险箱--校验应用密码
 * 
 */
@Root(strict = false, name = "safeBoxVerAppPwd")
public class SafeBoxVerAppPwdInput {

	public SafeBoxVerAppPwdInput(SafeBoxVerAppPwdReq safeBoxVerAppPwdReq) {
		this.safeBoxVerAppPwdReq = safeBoxVerAppPwdReq;
	}

	@Element(required = false, name = "safeBoxVerAppPwdReq")
	public SafeBoxVerAppPwdReq safeBoxVerAppPwdReq;

}
