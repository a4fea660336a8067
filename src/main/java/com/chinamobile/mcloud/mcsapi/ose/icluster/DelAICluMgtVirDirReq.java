/*
 * Request to remove contents from an AI cluster management virtual directory. @Path places every
 * element inside a delAICluMgtVirDirReq child of the delAICluMgtVirDir root.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "delAICluMgtVirDir", strict = false)
public class DelAICluMgtVirDirReq {
	/**
	 * 手机号或登录账号
	 */
	@Element(name="account", required = false)
	@Path("delAICluMgtVirDirReq")
	public String account;
	
	/**
	 * Each content id is written as its own ID entry inside contentIDs.
	 */
	@ElementArray(entry = "ID", name = "contentIDs", required = false)
	@Path("delAICluMgtVirDirReq")
	public String[] contentIDs;
	/**
	 * 虚拟目录ID
	 */
	@Element(name="virCatalogID", required = false)
	@Path("delAICluMgtVirDirReq")
	public String virCatalogID;
	
	/**
	 * Cluster id the contents belong to; optional like the other fields.
	 */
	@Element(name="classID", required = false)
	@Path("delAICluMgtVirDirReq")
	public String classID;
}
