/*
 * Request to delete contents from an AI cluster. Account, content ids and classID are nested under
 * deleteAIClusterReq inside the deleteAICluster root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "deleteAICluster", strict = false)
public class DeleteAIClusterReq {
	/**
	 * 手机号或登录账号
	 */
	@Element(name="account", required = false)
	@Path("deleteAIClusterReq")
	public String account;
	
	/**
	 * Ids are written as repeated ID entries; a null array leaves contentIDs out.
	 */
	@ElementArray(entry = "ID", name = "contentIDs", required = false)
	@Path("deleteAIClusterReq")
	public String[] contentIDs;
	/**
	 * 聚类ID
	 */
	@Element(name="classID", required = false)
	@Path("deleteAIClusterReq")
	public String classID;
	 
}
