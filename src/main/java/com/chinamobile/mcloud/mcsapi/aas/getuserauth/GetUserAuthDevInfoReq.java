/*
 * Query for the devices linked to a user. Every element is optional, so Simple XML leaves any null
 * field out of the written XML.
 */
package com.chinamobile.mcloud.mcsapi.aas.getuserauth;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：查询关联设备信息 输入
 * 
 */
@Root(name = "root", strict = false)
public class GetUserAuthDevInfoReq {

	@Element(name = "msisdn", required = false)
	public String msisdn; // 用户号码

	@Element(name = "deviceID", required = false)
	public String deviceID; // 设备ID

	/**
	 * A boxed Integer, so an unset query type is left out rather than sent as 0.
	 */
	@Element(name = "queryType", required = false)
	public Integer queryType; // 查询类型

	@Element(name = "authStatus", required = false)
	public String authStatus; // 单台设备授权结果

	@Element(name = "authRecordID", required = false)
	public String authRecordID; // 记录ID
}
