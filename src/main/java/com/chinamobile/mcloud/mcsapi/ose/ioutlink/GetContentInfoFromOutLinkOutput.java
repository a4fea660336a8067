/*
 * Outer response for the out-link content lookup. It holds the inherited resultCode plus an
 * optional getContentInfoFromOutLinkRes child, mapped to GetContentInfoFromOutLinkRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetContentInfoFromOutLinkOutput extends BaseOseOutput {
    /**
     * getContentInfoFromOutLink 请求返回的响应信息
     */
    @Element(name = "getContentInfoFromOutLinkRes", required = false)
    public GetContentInfoFromOutLinkRes getContentInfoFromOutLinkRes;

    /**
     * Prints resultCode and the nested result, which in turn prints its contentInfo and
     * cdnContInfo.
     */
    @Override
    public String toString() {
        return "GetContentInfoFromOutLinkOutput [resultCode=" + resultCode + ", getContentInfoFromOutLinkRes="
                + getContentInfoFromOutLinkRes + "]";
    }
}
