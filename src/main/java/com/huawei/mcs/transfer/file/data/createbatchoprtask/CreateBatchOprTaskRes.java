/*
 * Holds the taskID read from a createBatchOprTaskRes element; the field stays null when taskID is
 * absent.
 */
package com.huawei.mcs.transfer.file.data.createbatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "createBatchOprTaskRes", strict = false)
public class CreateBatchOprTaskRes {
	@Element(name = "taskID", required = false)
	public String taskID;

	@Override
	public String toString() {
		return "CreateBatchOprTaskRes [taskID=" + taskID + "]";
	}
	
}
