/*
 * Holds one listing result: a parent ID, a node count, and the folders and contents nested as
 * CatalogList and ContentList.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * nodeCount is a primitive int, so a reply without it reads as 0, the same as an explicit zero;
 * the two lists stay null when absent.
 */
@Root(name = "getDiskResult",strict = false)
public class GetDiskResult {
	/** 父目录id */
	@Element(name = "parentCatalogID", required = false)
	public String parentCatalogID;
	/** 总目录节点数量 */
	@Element(name = "nodeCount", required = false)
	public int nodeCount;
	/** 请求的目录列表 */
	@Element(name = "catalogList", required = false)
	public CatalogList catalogList;
	/** 请求的内容列表 */
	@Element(name = "contentList", required = false)
	public ContentList contentList;

	@Override
	public String toString() {
		return "GetDiskResult [parentCatalogID=" + parentCatalogID + ", nodeCount=" + nodeCount + ", catalogList="
				+ catalogList + ", contentList=" + contentList + "]";
	}
}
