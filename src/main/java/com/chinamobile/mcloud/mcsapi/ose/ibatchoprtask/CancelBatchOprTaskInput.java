/*
 * Request body for cancelling a batch task: Simple XML writes a cancelBatchOprTask root with one
 * cancelBatchOprTaskReq element, and both fields go inside it through their shared @Path.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "cancelBatchOprTask", strict = false)
public class CancelBatchOprTaskInput
  {

    @Element(name = "msisdn", required = false)
    @Path(value = "cancelBatchOprTaskReq")
    public String msisdn;

    @Element(name = "taskID", required = false)
    @Path(value = "cancelBatchOprTaskReq")
    public String taskID;

	@Override
	public String toString() {
		return "CancelBatchOprTaskInput [msisdn=" + msisdn + ", taskID="
				+ taskID + "]";
	}




  }
