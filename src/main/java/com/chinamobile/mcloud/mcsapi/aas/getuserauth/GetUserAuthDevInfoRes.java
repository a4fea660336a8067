/*
 * Nested result block of the linked-device query, holding the owner number and an array of
 * per-device authorization entries.
 */
package com.chinamobile.mcloud.mcsapi.aas.getuserauth;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 描述：查询关联设备信息返回
 * 
 */
@Root(strict = false)
public class GetUserAuthDevInfoRes {

	@Element(name = "msisdn", required = false)
	public String msisdn; // 设备所关联的用户号码

	/**
	 * Stays null when the userAuthInfoList element is absent.
	 */
	@ElementArray(name = "userAuthInfoList", required = false)
	public UserAuthInfo[] userAuthInfoList; // 授权信息列表
}
