/*
 * Nested result of the batch-task creation reply; unknown child elements are ignored when read,
 * and only taskID is kept.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "safeBoxCreateBatchOprTaskRes", strict = false)
public class SafeBoxCreateBatchOprTaskRes
{

    @Element(name = "taskID", required = false)
    public String taskID;

    @Override
    public String toString() {
        return "safeBoxCreateBatchOprTaskRes [taskID=" + taskID + "]";
    }

}
