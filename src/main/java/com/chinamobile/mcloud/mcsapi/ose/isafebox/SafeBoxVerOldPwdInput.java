/*
 * Root for verifying the original login password; it wraps a SafeBoxVerOldPwdReq object, passed to
 * the constructor, as its safeBoxVerOldPwdReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 安全保险箱--校验原登录密码
 * 
 */
@Root(strict = false, name = "safeBoxVerOldPwd")
public class SafeBoxVerOldPwdInput {

	public SafeBoxVerOldPwdInput(SafeBoxVerOldPwdReq safeBoxVerOldPwdReq) {
		this.safeBoxVerOldPwdReq = safeBoxVerOldPwdReq;
	}

	@Element(name = "safeBoxVerOldPwdReq", required = false)
	public SafeBoxVerOldPwdReq safeBoxVerOldPwdReq;
}
