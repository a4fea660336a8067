/*
 * Simple XML binding target for the root of a list response. resultCode is read from a root
 * attribute and stays 0 when absent. The nested getOutLinkLstV2Res element is parsed into
 * getOutLinkLstRes.
 */
package com.huawei.mcs.cloud.share.data.getoutlinklist;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetOutLinkListOutput {
    @Attribute(name ="resultCode", required = false)
    public int resultCode;

    /**
     * Stays null when the response has no getOutLinkLstV2Res element.
     */
    @Element(name ="getOutLinkLstV2Res", required = false)
    public GetOutLinkLstRes getOutLinkLstRes;

    @Override
    public String toString() {
        return "GetOutLinkListOutput [resultCode=" + resultCode + ", getOutLinkLstRes=" + getOutLinkLstRes + "]";
    }
}
