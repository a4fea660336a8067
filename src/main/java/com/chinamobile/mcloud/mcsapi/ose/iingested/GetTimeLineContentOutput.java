/*
 * Response read from a result root for the timeline query; its getTimeLineContentRes child is
 * mapped onto a GetTimeLineContentRsp.
 */
package com.chinamobile.mcloud.mcsapi.ose.iingested;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class GetTimeLineContentOutput extends BaseOseOutput {
    @Element(name = "getTimeLineContentRes", required = false)
    public GetTimeLineContentRsp getTimeLineContentRsp;
}
