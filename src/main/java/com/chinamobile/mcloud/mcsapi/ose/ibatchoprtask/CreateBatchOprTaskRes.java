/*
 * Holds the single taskID element of a create response, read by Simple XML with any other child
 * elements ignored.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "createBatchOprTaskRes", strict = false)
public class CreateBatchOprTaskRes
  {
    @Element(name = "taskID", required = false)
    public String taskID;

	@Override
	public String toString() {
		return "CreateBatchOprTaskRes [taskID=" + taskID + "]";
	}
    
  }
