/*
 * Response envelope for the share-channel query; QueryOutLinkShareChannelRes is read from the
 * queryOutLinkShareChannelRes element and stays null if that element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class QueryOutLinkShareChannelOutput extends BaseOseOutput {

    @Element(name = "queryOutLinkShareChannelRes", required = false)
    public QueryOutLinkShareChannelRes queryOutLinkShareChannelRes;

    public QueryOutLinkShareChannelOutput() {
    }

    @Override
    public String toString() {
        // Prints resultCode from BaseOseOutput next to the nested result's toString.
        return "QueryOutLinkShareChannelOutput [resultCode=" + resultCode + ", queryOutLinkShareChannelRes=" + queryOutLinkShareChannelRes + "]";
    }
}
