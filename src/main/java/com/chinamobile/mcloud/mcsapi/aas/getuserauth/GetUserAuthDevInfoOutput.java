/*
 * Result of querying the devices linked to a user: a numeric code, a description and a nested
 * result block.
 */
package com.chinamobile.mcloud.mcsapi.aas.getuserauth;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 描述：查询关联设备信息 输出
 * 
 */
@Root(name = "root", strict = false)
public class GetUserAuthDevInfoOutput {

	/**
	 * A primitive int, so it stays 0 when the return element is absent.
	 */
	@Element(name = "return", required = false)
	public int resultCode; // 返回值

	@Element(name = "desc", required = false)
	public String desc; // 结果描述

	@Element(name = "getUserAuthDevInfoRes", required = false)
	public GetUserAuthDevInfoRes getUserAuthDevInfoRes; // 查询人关联设备信息返回
}
