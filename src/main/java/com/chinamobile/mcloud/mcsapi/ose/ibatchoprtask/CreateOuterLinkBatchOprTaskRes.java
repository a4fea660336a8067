/*
 * Holds the taskID from an outer-link create response; it has the same shape as
 * CreateBatchOprTaskRes but binds to its own root name.
 */
package com.chinamobile.mcloud.mcsapi.ose.ibatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "createOuterLinkBatchOprTaskRes", strict = false)
public class CreateOuterLinkBatchOprTaskRes
  {
    @Element(name = "taskID", required = false)
    public String taskID;

	@Override
	public String toString() {
		return "CreateOuterLinkBatchOprTaskRes [taskID=" + taskID + "]";
	}
    
  }
