/*
 * Request body asking for AI task information for an account, written as queryAITaskInfo with both
 * fields nested under queryAITaskInfoReq.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "queryAITaskInfo",strict = false)
public class QueryAITaskInfoReq {

    @Element(name = "account" ,required = false)
    @Path("queryAITaskInfoReq")
    public String account;

    /**
     * taskType is a primitive, so it is always written, as 0 when unset.
     */
    @Element(name = "taskType" ,required = false)
    @Path("queryAITaskInfoReq")
    public int taskType;
}
