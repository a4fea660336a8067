/*
 * Request body for a batch operation on ingested items. Simple XML writes it as a batchOprIngested
 * element, with account and ingestedList nested inside a batchOprIngestedReq child.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.common.IngestedInfoList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="batchOprIngested",strict=false)
public class BatchOprIngestedReq {
	@Element(name="account", required=false)
	@Path("batchOprIngestedReq")
	public String account;
	
	@Element(name="ingestedList", required=false)
	@Path("batchOprIngestedReq")
	public IngestedInfoList ingestedList;
}
