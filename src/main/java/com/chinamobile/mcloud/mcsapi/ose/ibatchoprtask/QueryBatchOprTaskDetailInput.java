/*
 * Request body for querying one batch task's detail: Simple XML writes a queryBatchOprTaskDetailV2
 * root with a queryBatchOprTaskDetailReq element that holds the optional msisdn and taskID fields.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryBatchOprTaskDetailV2", strict = false)
public class QueryBatchOprTaskDetailInput
  {
    @Element(name = "msisdn", required = false)
    @Path(value = "queryBatchOprTaskDetailReq")
    public String msisdn;

    @Element(name = "taskID", required = false)
    @Path(value = "queryBatchOprTaskDetailReq")
    public String taskID;

	@Override
	public String toString() {
		return "QueryBatchOprTaskDetailInput [msisdn=" + msisdn + ", taskID="
				+ taskID + "]";
	}
    
  }
