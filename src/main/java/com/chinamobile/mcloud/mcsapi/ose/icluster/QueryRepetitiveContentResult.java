/*
 * Response envelope, declared with root name result, that joins BaseOseOutput fields with the
 * repetitive-content payload.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result",strict = false)
public class QueryRepetitiveContentResult  extends BaseOseOutput{

    /**
     * Null when the queryRepetitiveContentRsp element is absent.
     */
    @Element(name = "queryRepetitiveContentRsp" ,required = false)
    public QueryRepetitiveContentRsp queryRepetitiveContentRsp;

}
