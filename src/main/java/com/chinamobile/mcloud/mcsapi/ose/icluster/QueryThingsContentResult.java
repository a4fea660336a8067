/*
 * Response envelope pairing BaseOseOutput fields with the things-content payload, which stays null
 * when that element is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.icluster;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryThingsContentResult extends BaseOseOutput {

    @Element(name = "queryThingsContentRsp",required = false)
    public QueryThingsContentRsp queryThingsContentRsp;

}
