/*
 * Inner result of an ingested-info query, read from getIngestedInfoRes with unknown elements
 * ignored. It carries a parent catalog ID, a node count, and separate catalog and content lists.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.common.IngestedCatList;
import com.chinamobile.mcloud.mcsapi.ose.common.IngestedConList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getIngestedInfoRes", strict = false)
public class GetIngestedInfoRes {
	@Element(name = "parentCatalogID", required = false)
	public String parentCatalogID;

	/**
	 * 树节点数
	 */
	@Element(name = "nodeCount", required = false)
	public int nodeCount;

	/**
	 * 返回目录列表
	 */
	@Element(name = "ingestedCatList", required = false)
	public IngestedCatList ingestedCatList;

	/**
	 * 返回内容list
	 */
	@Element(name = "ingestedConList", required = false)
	public IngestedConList ingestedConList;

	/**
	 * Builds a one-line dump of all four fields. The nested lists print through their own
	 * toString, and absent fields show as null.
	 */
	@Override
	public String toString() {
		return "GetIngestedInfoRes [parentCatalogID=" + parentCatalogID + ", nodeCount=" + nodeCount + ", ingestedCatList=" + ingestedCatList + ", ingestedConList=" + ingestedConList + "]";
	}
}
