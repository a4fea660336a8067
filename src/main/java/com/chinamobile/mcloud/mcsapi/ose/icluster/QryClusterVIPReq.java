package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * 查询用户VIP聚类标签请求
 * 
 *
 */
@Root(name = "qryClusterVIPV2", strict = false)
public class QryClusterVIPReq {
	/**
	 * 用户手机
	 */
	@Element(name="msisdn", required = false)
	@Path("qryClusterVIPReq")
	public String msisdn;
}
