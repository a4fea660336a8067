/*
 * Response envelope, declared with root name result, that carries BaseOseOutput fields and the
 * task info payload.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class QueryAITaskInfoResult extends BaseOseOutput {

    /**
     * Null when the response has no queryAITaskInfoRsp element.
     */
    @Element(name = "queryAITaskInfoRsp" ,required = false)
    public QueryAITaskInfoRsp queryAITaskInfoRsp;
}
