/*
 * One device's entry in the linked-device query result: ticket, authorization result, device
 * identity, expiry, record ID and extension parameters. Every element is optional, and
 * strict=false makes the reader skip unknown elements.
 */
package com.chinamobile.mcloud.mcsapi.aas.getuserauth;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：用户授权信息
 * 
 */
@Root(name = "userAuthInfo", strict = false)
public class UserAuthInfo {

	@Element(name = "token", required = false)
	public String token; // 授权票据

	/**
	 * Boxed, so a missing element leaves null instead of a default 0.
	 */
	@Element(name = "authResult", required = false)
	public Integer authResult; // 用户授权结果

	@Element(name = "deviceID", required = false)
	public String deviceID; // 设备ID

	@Element(name = "deviceModel", required = false)
	public String deviceModel; // 设备型号

	@Element(name = "deviceBrand", required = false)
	public String deviceBrand; // 设备品牌

	@Element(name = "expiretime", required = false)
	public String expiretime; // 过期时间

	@Element(name = "name", required = false)
	public ExtParam[] extInfo; // 扩展信息

	@Element(name = "authRecordID", required = false)
	public String authRecordID; // 授权记录ID
}
