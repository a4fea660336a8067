/*
 * Reply to a batch-task creation call: the inherited result code plus an optional nested result
 * that carries the task ID.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;

public class SafeBoxCreateBatchOprTaskOutput extends BaseOseOutput
{
    /**
     * Left null when the reply omits this element, and toString then prints it as null.
     */
    @Element(name = "safeBoxCreateBatchOprTaskRes", required = false)
    public SafeBoxCreateBatchOprTaskRes safeBoxCreateBatchOprTaskRes;

    @Override
    public String toString() {
        return "SafeBoxCreateBatchOprTaskOutput [resultCode=" + resultCode + ", SafeBoxCreateBatchOprTaskRes="
                + safeBoxCreateBatchOprTaskRes + "]";
    }

}
