/*
 * Payload of the update response: the directory Etag and the catalog name after renaming, both
 * optional.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 
 * 修改目录应答内容
 * 
 *
 */
@Root(name = "updateCatalogInfoRes", strict = false)
public class UpdateCatalogInfoResult {
	/**
	 * 当前目录信息下最后一个节点Etag
	 */
	@Element(name="dirEtag", required = false)
	public long dirEtag;
	/**
	 * 修改后的目录名
	 */
	@Element(name="catalogName", required = false)
	public String catalogName;
	/**
	 * dirEtag is a primitive long, so it prints as 0 when the response left it out.
	 */
	@Override
	public String toString() {
		return "UpdateCatalogInfoResult [dirEtag=" + dirEtag + ", catalogName="
				+ catalogName + "]";
	}
}
