/*
 * Maps the result element of a batch outer-link task creation, keeping only the returned taskID
 * text.
 */
package com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * CreateOuterLinkBatchOprTaskRes
 *
 * @ClassName: CreateOuterLinkBatchOprTaskRes
 * @PackageName: com.huawei.mcs.cloud.share.data.createouterlinkbatchoprtask
 */
@Root(name = "createOuterLinkBatchOprTaskRes", strict = false)
public class CreateOuterLinkBatchOprTaskRes {

    /**
     * taskID
     */
    @Element(name = "taskID", required = false)
    public String taskID;

    /**
     * Prints taskID, or "null" when the reply omitted it.
     */
    @Override
    public String toString() {
        return "CreateOuterLinkBatchOprTaskRes [taskID=" + taskID + "]";
    }
}
