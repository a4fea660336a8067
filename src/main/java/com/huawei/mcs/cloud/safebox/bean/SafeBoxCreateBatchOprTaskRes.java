/*
 * Child element of the create-task reply carrying the new task ID. strict false lets unmapped
 * elements pass without error.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxCreateBatchOprTaskRes", strict = false)
public class SafeBoxCreateBatchOprTaskRes {

    @Element(required = false)
    public String taskID;

    @Override
    public String toString() {
        return "safeBoxCreateBatchOprTaskRes [taskID=" + taskID + "]";
    }

}
