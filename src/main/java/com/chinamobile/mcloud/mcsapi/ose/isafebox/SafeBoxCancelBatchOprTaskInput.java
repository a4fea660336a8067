/*
 * Builds a request to cancel a batch task, with msisdn and taskID nested by @Path inside
 * safeBoxCancelBatchOprTaskReq under the root.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxCancelBatchOprTask", strict = false)
public class SafeBoxCancelBatchOprTaskInput {
	
	@Element(name = "msisdn", required = false)
	@Path("safeBoxCancelBatchOprTaskReq")
	public String msisdn;
	
	@Element(name = "taskID", required = false)
	@Path("safeBoxCancelBatchOprTaskReq")
	public String taskID;

	/**
	 * Gives both fields for logging, and prints "null" for any field that is not set.
	 */
	@Override
	public String toString() {
		return "SafeBoxCancelBatchOprTaskInput [msisdn=" + msisdn + ", taskID=" + taskID + "]";
	}
    
}
