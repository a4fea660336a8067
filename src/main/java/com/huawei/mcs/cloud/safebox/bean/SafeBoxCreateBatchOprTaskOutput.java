/*
 * Simple XML mapping of the create-task reply: an optional resultCode attribute and an optional
 * child holding the new task ID.
 */
package com.huawei.mcs.cloud.safebox.bean;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class SafeBoxCreateBatchOprTaskOutput {

    @Attribute(required = false)
    public String resultCode;

    @Element(required = false)
    public SafeBoxCreateBatchOprTaskRes safeBoxCreateBatchOprTaskRes;
    /**
     * The child is printed through its own toString.
     */
    @Override
    public String toString() {
        return "SafeBoxCreateBatchOprTaskOutput [resultCode=" + resultCode + ", SafeBoxCreateBatchOprTaskRes=" + safeBoxCreateBatchOprTaskRes + "]";
    }
    
    
}
