/*
 * Request to move AI cluster contents into the safe box: account, content ids, move type, target
 * catalog and cluster id. @Path nests each of them under moveAICluConToSafeBoxReq inside the
 * moveAICluConToSafeBox root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * contentInfoList entries use the element name string; every field is optional, and null ones are
 * omitted from the XML.
 */
@Root(name = "moveAICluConToSafeBox", strict = false)
public class MoveAICluConToSafeBoxReq {
	/**
	 * 手机号或登录账号
	 */
	@Element(name="account", required = false)
	@Path("moveAICluConToSafeBoxReq")
	public String account;
	/**
	 * 内容ID列表
	 */
	@ElementArray(entry = "string", name = "contentInfoList", required = false)
	@Path("moveAICluConToSafeBoxReq")
	public String[] contentInfoList;
	/**
	 * 移动类型
	 */
	@Element(name="moveType", required = false)
	@Path("moveAICluConToSafeBoxReq")
	public String moveType;
	/**
	 * 目标目录ID
	 */

	@Element(name="newCatalogID", required = false)
	@Path("moveAICluConToSafeBoxReq")
	public String newCatalogID;
	/**
	 *  聚类ID
	 */
	@Element(name="classID", required = false)
	@Path("moveAICluConToSafeBoxReq")
	public String classID;
}
