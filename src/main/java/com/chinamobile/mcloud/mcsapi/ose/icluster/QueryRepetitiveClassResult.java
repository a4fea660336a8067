/*
 * Response envelope, declared with root name result, that joins BaseOseOutput fields with the
 * repetitive-class payload.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class QueryRepetitiveClassResult extends BaseOseOutput {

    /**
     * Null when the queryRepetitiveClassRsp element is absent.
     */
    @Element(name = "queryRepetitiveClassRsp" ,required = false)
    public QueryRepetitiveClassRsp queryRepetitiveClassRsp;

}
