/*
 * Groups one directory listing: catalog nodes, content nodes, a node count and the parent catalog
 * ID, each read and written through plain accessors that do no checking.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.util.List;

public class GetDiskResult {
	
	//目录节点列表
	private List<CatalogInfo> catalogList;
	//内容节点列表
	private List<ContentInfo> contentList;
	//节点个数
	private Integer nodeCount;
	//父目录节点
	private String parentCatalogID;
	
	
	public List<CatalogInfo> getCatalogList() {
		return catalogList;
	}
	public List<ContentInfo> getContentList() {
		return contentList;
	}
	/**
	 * nodeCount is an Integer and stays null until set, so unboxing the result to int before any
	 * setter call throws NullPointerException.
	 */
	public Integer getNodeCount() {
		return nodeCount;
	}
	public String getParentCatalogID() {
		return parentCatalogID;
	}
	public void setCatalogList(List<CatalogInfo> catalogList) {
		this.catalogList = catalogList;
	}
	public void setContentList(List<ContentInfo> contentList) {
		this.contentList = contentList;
	}
	public void setNodeCount(Integer nodeCount) {
		this.nodeCount = nodeCount;
	}
	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}
	
	
}
