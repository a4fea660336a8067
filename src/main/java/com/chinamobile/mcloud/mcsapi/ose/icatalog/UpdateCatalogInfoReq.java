/*
 * Request body for updating a catalog's information, which Simple XML writes as an
 * updateCatalogInfo element with its children in the fixed @Order sequence. Every element is
 * optional, so callers fill in only what they change. An unset catalogType is sent as -2 and an
 * unset manualRename as 0.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * 
 * 修改目录信息请求
 * 
 *
 */
@Root(name = "updateCatalogInfo", strict = false)
@Order(elements = { "MSISDN", "catalogID", "catalogName", "catalogType", "path", "manualRename"})
public class UpdateCatalogInfoReq {
	// Static, so Simple XML neither writes nor reads it as an element.
	private static final String TAG = "UpdateCatalogInfoReq";

	/**
	 * 手机号码
	 * 
	 */
	@Element(name="MSISDN", required = false)
	public String msisdn;
	/**
	 * 目录Id
	 */
	@Element(name="catalogID", required = false)
	public String catalogID;
	/**
	 * 新的名称
	 */
	@Element(name="catalogName", data=true, required = false)
	public String catalogName;
	/**
	 * 更新类型 -2 代表只允许更新修改目录信息
	 */
	@Element(name="catalogType", required = false)
	public int catalogType = -2;
	/**
	 * 扩展路径
	 */
	@Element(name="path", required = false)
	public String path;
	/**
	 * 取值为1表示手动创建文件夹，取值为0时，表示其他场景触发的重命名，传多种取值或未传取值，按照0处理
	 */
	@Element(name="manualRename", required = false)
	public int manualRename;
	// Prints all six fields for logging; unset strings print as null.
	@Override
	public String toString() {
		return "UpdateCatalogInfoReq [msisdn=" + msisdn + ", catalogID="
				+ catalogID + ", catalogName=" + catalogName + ", catalogType="
				+ catalogType + ", path=" + path + ", manualRename=" + manualRename
				+ "]";
	}

	

}
