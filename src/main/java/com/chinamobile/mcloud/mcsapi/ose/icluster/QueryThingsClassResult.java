/*
 * Response envelope for the things-class query that joins BaseOseOutput fields with the
 * queryThingsClassRsp payload and exposes the non-member result code.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryThingsClassResult extends BaseOseOutput{

    //非会员返回
    public static final String NOT_VIP = "208000517";

    /**
     * Null when the payload element is absent, so check it before use.
     */
    @Element(name = "queryThingsClassRsp",required = false)
    public QueryThingsClassRsp queryThingsClassRsp;
}
