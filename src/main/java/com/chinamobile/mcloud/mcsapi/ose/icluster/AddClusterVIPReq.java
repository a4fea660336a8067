/*
 * Request that adds VIP cluster tags for accounts. Simple XML maps it as addClusterVIP >
 * addClusterVIPReq > vipInfoList, with one userClusterVIPInfo element per list entry.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "addClusterVIP", strict = false)
public class AddClusterVIPReq {
	/**
	 * 账号列表
	 */
	@ElementList(entry = "userClusterVIPInfo", name = "vipInfoList", required = false)
	@Path("addClusterVIPReq")
	public List<UserClusterVIPInfo> vipInfoList;

	/**
	 * Builds the same XML by hand but writes only the first list entry, with length fixed at 1.
	 * vipInfoList must be non-null and non-empty, or get(0) throws. Field values are appended
	 * without change.
	 */
	private String getPack() {
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<addClusterVIP>");
		xml.append("<addClusterVIPReq>");
		xml.append("<vipInfoList length=\"1\" >");
		xml.append("<userClusterVIPInfo>");
		xml.append("<account>").append(vipInfoList.get(0).account).append("</account>");
		xml.append("<faceDatection>").append(vipInfoList.get(0).faceDatection).append("</faceDatection>");
		xml.append("<thingsClassification>").append(vipInfoList.get(0).thingsClassification).append("</thingsClassification>");
		xml.append("<repetitiveRemoval>").append(vipInfoList.get(0).repetitiveRemoval).append("</repetitiveRemoval>");
		xml.append("</userClusterVIPInfo>");
		xml.append("</vipInfoList>");
		xml.append("</addClusterVIPReq>");
		xml.append("</addClusterVIP>");
		
		return xml.toString();
	}
	
}
